/*
 * Parses a token stream for a formula language with exists/forall quantifiers, definitions,
 * constants and variables into a tree of jalrolor node classes, with one public method per grammar
 * rule. Each rule method reads tokens with LA and LT, consumes them with match, builds its subtree
 * in a local ASTPair and leaves the result in the inherited returnAST field. A caller must read
 * returnAST right after each call, because the next rule call resets it. Formulas pass from
 * formula through optional quantifiers, left-nested binary operators and prefix unary operators
 * down to atoms or parenthesized formulas. Syntax errors go to reportError, which throws, while
 * inputState.guessing above zero marks a trial parse in which errors are rethrown instead.
 */
package jalrolor.parser.qbf;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.LLkParser;
import antlr.NoViableAltException;
import antlr.ParserSharedInputState;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenBuffer;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import jalrolor.parser.CompoundIdNode;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.IntegerNode;
import jalrolor.parser.StringNode;
import jalrolor.parser.SwitchOnOffNode;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.constblock.ConstBlockNode;
import jalrolor.parser.constblock.ConstFactory;
import jalrolor.parser.constblock.ConstNode;
import jalrolor.parser.constblock.FunctionFactory;
import jalrolor.parser.constblock.PredFactory;
import jalrolor.parser.constblock.SubtypeFactory;
import jalrolor.parser.constblock.TypeFactory;
import jalrolor.parser.defblock.DefBlockNode;
import jalrolor.parser.defblock.DefinitionFactory;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.BoolFactory;
import jalrolor.parser.formula.BooleanConstFactory;
import jalrolor.parser.formula.FormulaAtomicFactory;
import jalrolor.parser.formula.FormulaBinOpFactory;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.FormulaSeqFactory;
import jalrolor.parser.formula.FormulaUnOpFactory;
import jalrolor.parser.formula.NamedFormulaFactory;
import jalrolor.parser.formula.PredicateFactory;
import jalrolor.parser.formula.SpecNode;
import jalrolor.parser.formula.SpecSeqNode;
import jalrolor.parser.formula.TermFactory;
import jalrolor.parser.formula.TermSeqNode;
import jalrolor.parser.formula.TheoremFactory;
import jalrolor.parser.varblock.VarBlockNode;
import jalrolor.parser.varblock.VarFactory;
import jalrolor.parser.varblock.VarNode;

/**
 * Extends ANTLR's LLkParser and always uses one token of lookahead; the rule methods test raw
 * token type numbers, whose display names are the entries of _tokenNames at those indexes.
 */
public class JalroLorParserQBF extends LLkParser       implements JalroLorParserQBFTokenTypes
 {


/**
 * Replaces the parser's error hook so that a recognition error becomes a SyntaxErrorException with
 * the message, column and line, in that argument order. Because it throws, the first syntax error
 * met outside a trial parse ends the whole parse instead of letting it continue with a partial
 * tree.
 */
public void reportError(RecognitionException r) {
	String message = r.getMessage();
	int column = r.getColumn();
	int line = r.getLine();
	throw new SyntaxErrorException(message, column, line);
}


/**
 * Shared setup for the public token-buffer constructor: one token of lookahead, the display names
 * used in error messages, and a null type-to-class map, so each node class is named at its own
 * create call instead.
 */
private JalroLorParserQBF(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,1);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Public entry for reading from a TokenBuffer.
 */
public JalroLorParserQBF(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

/**
 * Same setup as the buffer form, reading tokens straight from a lexer or other TokenStream.
 */
private JalroLorParserQBF(TokenStream lexer, int k) {
  super(lexer,1);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Public entry for reading from a lexer.
 */
public JalroLorParserQBF(TokenStream lexer) {
  this(lexer,1);
}

/**
 * Builds a parser over an input state it shares with another parser, so both see the same token
 * position and the same guessing counter.
 */
public JalroLorParserQBF(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Top rule: any number of include, axiom and theorem blocks in any order, then end of input.
	 * Each block's tree is collected as a child, and a QBFFileNode is then made root over all of
	 * them, so include "x" axiom a: p gives QBFFileNode(include, "x", Axiom(...)). Empty input
	 * gives a lone QBFFileNode.
	 */
	public final void file() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST file_AST = null;
		
		try {      // for error handling
			{    // ( ... )*
			_loop3:
			for (;;) {
				// Types 4, 30 and 31 are "include", "axiom" and "theorem"; the loop stops at the
				// first token that begins none of them.
				switch ( LA(1)) {
				case 4:
				{
					inclusion();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case 30:
				{
					axiomBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case 31:
				{
					theoremBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				default:
				{
					break _loop3;
				}
				}
			}
			}
			{
			QBFFileNode tmp1_AST = null;
			// LT(1) is the end-of-input token here, so the file node takes that token's position.
			// Because it is made root after the loop, every block gathered so far ends up under
			// it.
			tmp1_AST = (QBFFileNode)astFactory.create(LT(1),"jalrolor.parser.qbf.QBFFileNode");
			astFactory.makeASTRoot(currentAST, tmp1_AST);
			}
			// Only end of input may follow the last block; a token that begins no block, such as a
			// formula outside any axiom or theorem, fails here.
			match(Token.EOF_TYPE);
			file_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			// During a trial parse the exception goes up to the trial's own catch; otherwise
			// reportError throws SyntaxErrorException.
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = file_AST;
	}
		
	/**
	 * Reads "include" followed by one String token. Both nodes are added with addASTChild and
	 * neither becomes root, so the result is the include node with the string node as its next
	 * sibling, not its child. file then takes both as children of the file node.
	 */
	public final void inclusion() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST inclusion_AST = null;
		AST tmp2_AST = null;
		
		try {      // for error handling
			tmp2_AST = astFactory.create(LT(1));
			astFactory.addASTChild(currentAST, tmp2_AST);
			match(4);
			string();
			astFactory.addASTChild(currentAST, returnAST);
			inclusion_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = inclusion_AST;
	}
	
	/**
	 * Reads "axiom" followed by one or more named formulas, each of which must begin with an
	 * Identifier (type 43). The AxiomFactory node made from the keyword becomes root, so axiom a:
	 * p b: q gives Axiom(NamedFormula a, NamedFormula b).
	 */
	public final void axiomBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST axiomBlock_AST = null;
		
		try {      // for error handling
			// The node is created before match so that it takes the keyword's text and position.
			// It is attached only outside a trial parse.
			AxiomFactory tmp3_AST = (AxiomFactory) astFactory.create(LT(1),"jalrolor.parser.formula.AxiomFactory");
			match(30);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp3_AST);
			}
			{ // ( ... )+
			// _cnt6 counts the formulas read. If the token after "axiom" is not an Identifier, the
			// count is still zero and NoViableAltException is raised. After at least one formula,
			// any other token simply ends the block.
			int _cnt6=0;
			for (;;) {
				if ((LA(1)==43)) {
					namedFormula();
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					if ( _cnt6>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt6++;
			}
			}
			if ( inputState.guessing==0 ) {
				axiomBlock_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = axiomBlock_AST;
	}
	
	/**
	 * Same shape as axiomBlock, with "theorem" and a TheoremFactory root; a theorem block also
	 * needs at least one named formula.
	 */
	public final void theoremBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST theoremBlock_AST = null;
		
		try {      // for error handling
			TheoremFactory tmp4_AST = (TheoremFactory) astFactory.create(LT(1),"jalrolor.parser.formula.TheoremFactory");
			match(31);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp4_AST);
			}
			{ // ( ... )+
			int _cnt9=0;
			for (;;) {
				if ((LA(1)==43)) {
					namedFormula();
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					if ( _cnt9>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt9++;
			}
			}
			if ( inputState.guessing==0 ) {
				theoremBlock_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = theoremBlock_AST;
	}
	
	/**
	 * Reads a formula with an optional quantifier prefix: a quantifier keyword, an identifier
	 * list, '.' and another formulaQuant give a quantifier node over the list and the body.
	 * Because the body is itself a formulaQuant, a quantifier reaches to the end of the formula:
	 * exists x . forall y . p and q gives Ex(IdSeq(x), All(IdSeq(y), and(p, q))). A quantifier
	 * after an operator, as in p and exists x . q, is accepted only inside parentheses.
	 */
	public final void formulaQuant() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaQuant_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 5:
			case 6:
			{
				{
				// The keyword is matched without making a node, so "exists" and "Exists" give the
				// same tree; only the node class records which quantifier was used.
				switch ( LA(1)) {
				case 5:
				{
					match(5);
					break;
				}
				case 6:
				{
					match(6);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				idseq();
				astFactory.addASTChild(currentAST, returnAST);
				{
				// LT(1) is the '.' token here, so the quantifier node takes the dot's position.
				// Making it root puts the identifier list under it as the first child, and the
				// body read after the dot becomes the second child.
				QBFFormulaExFactory tmp7_AST = (QBFFormulaExFactory) astFactory.create(LT(1),"jalrolor.parser.qbf.QBFFormulaExFactory");
				astFactory.makeASTRoot(currentAST, tmp7_AST);
				}
				{
				match(7);
				}
				formulaQuant();
				astFactory.addASTChild(currentAST, returnAST);
				formulaQuant_AST = (AST)currentAST.root;
				break;
			}
			case 8:
			case 9:
			{
				{
				switch ( LA(1)) {
				case 8:
				{
					match(8);
					break;
				}
				case 9:
				{
					match(9);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				idseq();
				astFactory.addASTChild(currentAST, returnAST);
				{
				// Same construction as the existential branch, for "forall" and "ForAll" with a
				// QBFFormulaAllFactory root.
				QBFFormulaAllFactory tmp10_AST = (QBFFormulaAllFactory) astFactory.create(LT(1),"jalrolor.parser.qbf.QBFFormulaAllFactory");
				astFactory.makeASTRoot(currentAST, tmp10_AST);
				}
				{
				match(7);
				}
				formulaQuant();
				astFactory.addASTChild(currentAST, returnAST);
				formulaQuant_AST = (AST)currentAST.root;
				break;
			}
			// Types 22 to 25, 27, 28 and 43 are the three unary operators, '(', "true", "false"
			// and Identifier, which are the tokens that can start a formula without a quantifier.
			case 22:
			case 23:
			case 24:
			case 25:
			case 27:
			case 28:
			case 43:
			{
				formulaBinOp();
				AST binOp_AST = returnAST;
				// the unquantified formula becomes this rule's tree as is
				if ( inputState.guessing==0 ) {
					formulaQuant_AST = binOp_AST;
					currentAST.root = formulaQuant_AST;
					currentAST.child = formulaQuant_AST!=null &&formulaQuant_AST.getFirstChild()!=null ?
					formulaQuant_AST.getFirstChild() : formulaQuant_AST;
					currentAST.advanceChildToEnd();
				}
				break;
			}
			default:
			{
				// Any other token, for example a binary operator or ')', cannot start a formula.
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_2);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaQuant_AST;
	}
				
	/**
	 * Reads unary-level operands joined by binary operators, nested to the left, with one
	 * precedence shared by all operators. Each operator becomes a FormulaBinOpFactory root over
	 * the whole tree built so far, and the next operand becomes its second child. So a and b
	 * implies c gives implies(and(a, b), c), and any other grouping needs parentheses.
	 */
	public final void formulaBinOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaBinOp_AST = null;
		
		try {      // for error handling
			formulaUnOp();
			AST unOp_AST = returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			if ( inputState.guessing==0 ) {
				// The first operand becomes this rule's root as it is, and the child pointer is
				// left at its last child, as addASTChild would leave it.
				formulaBinOp_AST = unOp_AST;
				currentAST.root = formulaBinOp_AST;
				currentAST.child = formulaBinOp_AST!=null &&formulaBinOp_AST.getFirstChild()!=null ?
				formulaBinOp_AST.getFirstChild() : formulaBinOp_AST;
				currentAST.advanceChildToEnd();
			}
			{ // ( ... )*
			_loop20:
			for (;;) {
				// Types 10 to 21 are the twelve binary operator tokens: the words and, or, implies
				// and iff, each with two symbol forms. Any other token ends the chain and is left
				// to the caller.
				if ((LA(1) >= 10 && LA(1) <= 21)) {
					{
					switch ( LA(1)) {
					case 10:
					{
						// Every operator case makes the same node class from its own token, so the
						// token's text and position are what record which operator was written.
						FormulaBinOpFactory tmp11_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp11_AST);
						match(10);
						break;
					}
					case 11:
					{
						FormulaBinOpFactory tmp12_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp12_AST);
						match(11);
						break;
					}
					case 12:
					{
						FormulaBinOpFactory tmp13_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp13_AST);
						match(12);
						break;
					}
					case 13:
					{
						FormulaBinOpFactory tmp14_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp14_AST);
						match(13);
						break;
					}
					case 14:
					{
						FormulaBinOpFactory tmp15_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp15_AST);
						match(14);
						break;
					}
					case 15:
					{
						FormulaBinOpFactory tmp16_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp16_AST);
						match(15);
						break;
					}
					case 16:
					{
						FormulaBinOpFactory tmp17_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp17_AST);
						match(16);
						break;
					}
					case 17:
					{
						FormulaBinOpFactory tmp18_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp18_AST);
						match(17);
						break;
					}
					case 18:
					{
						FormulaBinOpFactory tmp19_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp19_AST);
						match(18);
						break;
					}
					case 19:
					{
						FormulaBinOpFactory tmp20_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp20_AST);
						match(19);
						break;
					}
					case 20:
					{
						FormulaBinOpFactory tmp21_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp21_AST);
						match(20);
						break;
					}
					case 21:
					{
						FormulaBinOpFactory tmp22_AST = (FormulaBinOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp22_AST);
						match(21);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					// The right operand is again a formulaUnOp, never a chain, which is why
					// grouping is always to the left.
					formulaUnOp();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop20;
				}
				
			}
			}  // ( ... )*
			formulaBinOp_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_2);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaBinOp_AST;
	}
	
	/**
	 * Reads one or more identifiers separated by ',' (type 29) under an IdentifierSeqNode, so x,
	 * y, z gives IdentifierSeqNode(x, y, z). A trailing comma is an error, because id then demands
	 * an Identifier.
	 */
	public final void idseq() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST idseq_AST = null;
		
		try {      // for error handling
			if ( inputState.guessing==0 ) {
				// The sequence node is made root before any identifier is read, so each id is
				// added beneath it as a child.
				astFactory.makeASTRoot(currentAST, new IdentifierSeqNode());
			}
			{
			id();
			astFactory.addASTChild(currentAST, returnAST);
			{ // ( ... )*
			_loop23:
			for (;;) {
				if ((LA(1)==29)) {
					match(29);
					id();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop23;
				}
				
			}
			} // ( ... )*
			}
			idseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = idseq_AST;
	}
	
	/**
	 * Wraps an Identifier, "true" or "false" in a QBFAtomFactory node, so p gives
	 * QBFAtom(Identifier p). The wrapper is made root before the try, even during a trial parse.
	 */
	public final void atom() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST atom_AST = null;
		astFactory.makeASTRoot(currentAST, new QBFAtomFactory());
		
		try {      // for error handling
			switch ( LA(1)) {
			case 43:
			{
				id();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case 27:
			{
				// "true" and "false" both make a BoolFactory node from their token, so the token's
				// text is what tells them apart.
				BoolFactory tmp21_AST = (BoolFactory) astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp21_AST);
				match(27);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case 28:
			{
				BoolFactory tmp22_AST = (BoolFactory) astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp22_AST);
				match(28);
				atom_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = atom_AST;
	}
	
	/**
	 * Reads either an atomic formula, returned unchanged, or a prefix "not", "Not" or "~" applied
	 * to another unary formula. Prefixes can be stacked, so not ~ p gives UnOp(UnOp(Atomic(p))). A
	 * prefix binds tighter than any binary operator, so not p and q gives and(not p, q).
	 */
	public final void formulaUnOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaUnOp_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 25:
			case 27:
			case 28:
			case 43:
			{
				formulaAtomic();
				AST atomic_AST = returnAST;
				if ( inputState.guessing==0 ) {
					formulaUnOp_AST = atomic_AST;
					currentAST.root = formulaUnOp_AST;
					currentAST.child = formulaUnOp_AST!=null &&formulaUnOp_AST.getFirstChild()!=null ?
					formulaUnOp_AST.getFirstChild() : formulaUnOp_AST;
					currentAST.advanceChildToEnd();
				}
				break;
			}
			case 22:
			case 23:
			case 24:
			{
				{
				switch ( LA(1)) {
				case 22:
				{
					// Each prefix token becomes a FormulaUnOpFactory root, and the operand read
					// next becomes its only child.
					FormulaUnOpFactory tmp23_AST = (FormulaUnOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp23_AST);
					match(22);
					break;
				}
				case 23:
				{
					FormulaUnOpFactory tmp24_AST = (FormulaUnOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp24_AST);
					match(23);
					break;
				}
				case 24:
				{
					FormulaUnOpFactory tmp25_AST = (FormulaUnOpFactory) astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp25_AST);
					match(24);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				// Recursing into formulaUnOp, rather than formulaAtomic, is what allows prefixes
				// to be stacked.
				formulaUnOp();
				astFactory.addASTChild(currentAST, returnAST);
				formulaUnOp_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaUnOp_AST;
	}
	
	/**
	 * Builds a FormulaAtomicFactory node over either an atom or a parenthesized full formula. The
	 * parentheses make no nodes, so (p or q) gives FormulaAtomic(Formula(or(...))). Because the
	 * inner rule is formula, quantifiers are allowed inside the parentheses.
	 */
	public final void formulaAtomic() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaAtomic_AST = null;
		astFactory.makeASTRoot(currentAST, new FormulaAtomicFactory());
		
		try {      // for error handling
			switch ( LA(1)) {
			case 27:
			case 28:
			case 43:
			{
				atom();
				astFactory.addASTChild(currentAST, returnAST);
				formulaAtomic_AST = (AST)currentAST.root;
				break;
			}
			case 25:
			{
				{
				match(25);
				formula();
				astFactory.addASTChild(currentAST, returnAST);
				// Type 26 is ')'; a missing closing parenthesis fails here.
				match(26);
				}
				formulaAtomic_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaAtomic_AST;
	}
	
	/**
	 * Entry point that reads one atom as the whole input. With no root of its own, it returns the
	 * atom's tree unchanged, and leftover tokens, such as the r in q r, fail at the end-of-input
	 * match.
	 */
	public final void atomEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST atomEOF_AST = null;
		
		try {      // for error handling
			atom();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			atomEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = atomEOF_AST;
	}
	
	/**
	 * Reads a single identifier under a BooleanConstFactory node.
	 */
	public final void booleanConstant() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST booleanConstant_AST = null;
		astFactory.makeASTRoot(currentAST, new BooleanConstFactory());
		
		try {      // for error handling
			id();
			astFactory.addASTChild(currentAST, returnAST);
			booleanConstant_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = booleanConstant_AST;
	}
	
	/**
	 * Reads an identifier, '(' , a term list and ')', giving Predicate(Identifier, TermSeq(...)).
	 * The parentheses make no nodes, and P() is an error because termseq needs at least one term.
	 */
	public final void predicate() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST predicate_AST = null;
		astFactory.makeASTRoot(currentAST, new PredicateFactory());
		
		try {      // for error handling
			id();
			astFactory.addASTChild(currentAST, returnAST);
			match(25);
			termseq();
			astFactory.addASTChild(currentAST, returnAST);
			match(26);
			predicate_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = predicate_AST;
	}
	
	/**
	 * Reads one or more terms separated by commas under a TermSeqNode, so x, f(y) gives
	 * TermSeq(Term(x), Term(f, TermSeq(Term(y)))).
	 */
	public final void termseq() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST termseq_AST = null;
		astFactory.makeASTRoot(currentAST, new TermSeqNode());
		
		try {      // for error handling
			term();
			astFactory.addASTChild(currentAST, returnAST);
			{ // ( ... )*
			_loop35:
			for (;;) {
				if ((LA(1)==29)) {
					match(29);
					term();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop35;
				}
				
			}
			} // ( ... )*
			termseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_6);
			} else {
			  throw ex;
			}
		}
		returnAST = termseq_AST;
	}
	
	/**
	 * Builds a TermFactory node over either an Identifier with an optional parenthesized argument
	 * list, or "true"/"false". Arguments recurse through termseq, so terms can nest to any depth.
	 */
	public final void term() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST term_AST = null;
		astFactory.makeASTRoot(currentAST, new TermFactory());
		
		try {      // for error handling
			switch ( LA(1)) {
			case 43:
			{
				id();
				astFactory.addASTChild(currentAST, returnAST);
				{
				// After the name, '(' starts arguments, while end of input, ')' or ',' (types 1,
				// 26 and 29) end a bare name. Any other token is an error here, so a term can only
				// be followed by one of these.
				switch ( LA(1)) {
				case 25:
				{
					match(25);
					termseq();
					astFactory.addASTChild(currentAST, returnAST);
					match(26);
					break;
				}
				case 1:
				case 26:
				case 29:
				{
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				term_AST = (AST)currentAST.root;
				break;
			}
			case 27:
			{
				// As in atom, both Boolean literals make a BoolFactory node told apart by token
				// text.
				BoolFactory tmp39_AST = (BoolFactory) astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp39_AST);
				match(27);
				term_AST = (AST)currentAST.root;
				break;
			}
			case 28:
			{
				BoolFactory tmp40_AST = (BoolFactory) astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp40_AST);
				match(28);
				term_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_7);
			} else {
			  throw ex;
			}
		}
		returnAST = term_AST;
	}
	
	/**
	 * Reads one term, such as f(x, g(y)), as the entire input.
	 */
	public final void termEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST termEOF_AST = null;
		
		try {      // for error handling
			term();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			termEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = termEOF_AST;
	}
	
	/**
	 * Reads a comma-separated formula list that must use up the input, and returns the
	 * FormulaSeqFactory tree as is.
	 */
	public final void formulaseqEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaseqEOF_AST = null;
		
		try {      // for error handling
			formulaseq();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			formulaseqEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaseqEOF_AST;
	}
	
	/**
	 * Reads a name, ':' and a formula. The NamedFormulaFactory node is created from the ':' token
	 * and made root after the name, so a: p gives NamedFormula(Identifier a, Formula(...)),
	 * positioned at the colon.
	 */
	public final void namedFormula() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST namedFormula_AST = null;
		
		try {      // for error handling
			id();
			astFactory.addASTChild(currentAST, returnAST);
			NamedFormulaFactory tmp45_AST = (NamedFormulaFactory) astFactory.create(LT(1),"jalrolor.parser.formula.NamedFormulaFactory");
			astFactory.makeASTRoot(currentAST, tmp45_AST);
			match(32);
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			namedFormula_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = namedFormula_AST;
	}
	
	/**
	 * Reads a single name: formula pair as the whole input, without an axiom or theorem keyword.
	 */
	public final void namedFormulaEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST namedFormulaEOF_AST = null;
		
		try {      // for error handling
			namedFormula();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			namedFormulaEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = namedFormulaEOF_AST;
	}
	
	/**
	 * Reads comma-separated formulas under a FormulaSeqFactory node. Commas inside a quantifier's
	 * identifier list are consumed before its '.', so a comma at this level always separates two
	 * formulas: exists x, y . p, q gives FormulaSeq(Formula(Ex(...)), Formula(q)).
	 */
	public final void formulaseq() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaseq_AST = null;
		
		try {      // for error handling
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, new FormulaSeqFactory());
			}
			{
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			{ // ( ... )*
			_loop42:
			for (;;) {
				if ((LA(1)==29)) {
					match(29);
					formula();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop42;
				}
				
			}
			} // ( ... )*
			}
			formulaseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaseq_AST;
	}
	
	/**
	 * Wraps the formulaQuant result in a FormulaFactory node, so every formula, in named formulas,
	 * definitions, sequences and parentheses alike, has this node on top.
	 */
	public final void formula() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formula_AST = null;
		astFactory.makeASTRoot(currentAST, new FormulaFactory());
		
		try {      // for error handling
			formulaQuant();
			astFactory.addASTChild(currentAST, returnAST);
			formula_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_2);
			} else {
			  throw ex;
			}
		}
		returnAST = formula_AST;
	}
	
	/**
	 * Reads one formula as the whole input; the operator chain stops at the first non-operator, so
	 * p q is rejected at the end-of-input match.
	 */
	public final void formulaEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaEOF_AST = null;
		
		try {      // for error handling
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			formulaEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = formulaEOF_AST;
	}
	
	/**
	 * Reads "def" followed by one or more definitions under a DefBlockNode. A "def" followed by
	 * anything but an Identifier raises NoViableAltException.
	 */
	public final void defBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST defBlock_AST = null;
		
		try {      // for error handling
			DefBlockNode tmp48_AST = (DefBlockNode) astFactory.create(LT(1),"jalrolor.parser.defblock.DefBlockNode");
			match(33);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp48_AST);
			}
			{ // ( ... )+
			int _cnt71=0;
			for (;;) {
				if ((LA(1)==43)) {
					definition();
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					if ( _cnt71>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt71++;
			}
			}
			if ( inputState.guessing==0 ) {
				defBlock_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = defBlock_AST;
	}
	
	/**
	 * Reads a name, an optional '[' identifier list ']', '=' and a formula. The DefinitionFactory
	 * node is made from '=' and becomes root over what was read before it. So d[x, y] = p gives
	 * Definition(d, IdSeq(x, y), Formula), and c = p gives Definition(c, Formula).
	 */
	public final void definition() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST definition_AST = null;
		
		try {      // for error handling
			id();
			astFactory.addASTChild(currentAST, returnAST);
			{
			// With one token of lookahead, '[' (type 34) selects parameters and '=' (type 36) a
			// bare name; anything else fails before the DefinitionFactory node is made.
			switch ( LA(1)) {
			case 34:
			{
				{
				match(34);
				idseq();
				astFactory.addASTChild(currentAST, returnAST);
				match(35);
				}
				break;
			}
			case 36:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
			}
			DefinitionFactory tmp53_AST = (DefinitionFactory) astFactory.create(LT(1),"jalrolor.parser.defblock.DefinitionFactory");
			astFactory.makeASTRoot(currentAST, tmp53_AST);
			match(36);
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			definition_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = definition_AST;
	}
	
	/**
	 * Reads "const" followed by one or more constant declarations under a ConstBlockNode, with the
	 * same at-least-one rule as the other blocks.
	 */
	public final void constBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constBlock_AST = null;
		
		try {      // for error handling
			ConstBlockNode tmp54_AST = (ConstBlockNode) astFactory.create(LT(1),"jalrolor.parser.constblock.ConstBlockNode");
			match(37);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp54_AST);
			}
			{ // ( ... )+
			int _cnt75=0;
			for (;;) {
				if ((LA(1)==43)) {
					constant();
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					if ( _cnt75>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt75++;
			}
			}
			if ( inputState.guessing==0 ) {
				constBlock_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = constBlock_AST;
	}
	
	/**
	 * Reads an identifier list, ':' and a constant specification, giving ConstNode(IdSeq, spec).
	 * The two subtrees are first held in locals, and the tree is put together only after constspec
	 * returns and outside a trial parse. So a, b : type gives ConstNode(IdSeq(a, b), Type).
	 */
	public final void constant() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constant_AST = null;
		
		try {      // for error handling
			idseq();
			AST idseq_AST = returnAST;
			// The ConstNode is created from the ':' token before that token is matched, so it
			// takes the colon's text and position.
			ConstNode tmp55_AST = (ConstNode) astFactory.create(LT(1),"jalrolor.parser.constblock.ConstNode");
			match(32);
			constspec();
			AST constspec_AST = returnAST;
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp55_AST);
				astFactory.addASTChild(currentAST, idseq_AST);
				astFactory.addASTChild(currentAST, constspec_AST);
				constant_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = constant_AST;
	}
	
	/**
	 * Picks among five forms: [A, B -> C] gives Function(IdSeq(A, B), C), pred[A, B] gives
	 * Pred(IdSeq(A, B)), a plain identifier gives ConstFactory(id), type from T gives Subtype(T)
	 * and a lone type gives Type. The first three are told apart by their first token; both type
	 * forms begin with "type" and are split in the default branch.
	 */
	public final void constspec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constspec_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 34:
			{
				{
				match(34);
				idseq();
				astFactory.addASTChild(currentAST, returnAST);
				// The FunctionFactory node comes from the '->' token and becomes root over the
				// argument list, so the result name read after the arrow is its second child. The
				// brackets make no nodes.
				FunctionFactory tmp58_AST = (FunctionFactory) astFactory.create(LT(1),"jalrolor.parser.constblock.FunctionFactory");
				astFactory.makeASTRoot(currentAST, tmp58_AST);
				match(40);
				id();
				astFactory.addASTChild(currentAST, returnAST);
				match(35);
				}
				constspec_AST = (AST)currentAST.root;
				break;
			}
			case 41:
			{
				{
				// The "pred" token gives the root, and the bracketed identifier list becomes its
				// only child.
				PredFactory tmp56_AST = (PredFactory) astFactory.create(LT(1),"jalrolor.parser.constblock.PredFactory");
				astFactory.makeASTRoot(currentAST, tmp56_AST);
				match(41);
				}
				{
				match(34);
				}
				idseq();
				astFactory.addASTChild(currentAST, returnAST);
				{
				match(35);
				}
				constspec_AST = (AST)currentAST.root;
				break;
			}
			case 43:
			{
				if ( inputState.guessing==0 ) {
					// ConstFactory is created without a token and attached only outside a trial
					// parse; it becomes root over the single identifier.
					astFactory.makeASTRoot(currentAST, new ConstFactory());
				}
				id();
				astFactory.addASTChild(currentAST, returnAST);
				constspec_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				// look ahead for "type" "from" to tell a subtype from a plain type
				boolean synPredMatched80 = false;
				if (((LA(1)==38))) {
					// mark saves the token position and guessing is raised, so a failing match
					// throws here instead of reporting. Whatever the outcome, rewind and the
					// decrement restore both, so the test consumes no tokens.
					int _m80 = mark();
					synPredMatched80 = true;
					inputState.guessing++;
					try {
						{
						match(38);
						match(39);
						}
					}
					catch (RecognitionException pe) {
						// A failed match means "from" did not follow "type", so the plain type
						// form is chosen below.
						synPredMatched80 = false;
					}
					rewind(_m80);
inputState.guessing--;
				}
				if ( synPredMatched80 ) {
					{
					// Only the "type" token makes a node; "from" is matched and dropped, leaving
					// the base name as the only child.
					SubtypeFactory tmp59_AST = (SubtypeFactory) astFactory.create(LT(1),"jalrolor.parser.constblock.SubtypeFactory");
					astFactory.makeASTRoot(currentAST, tmp59_AST);
					match(38);
					match(39);
					id();
					astFactory.addASTChild(currentAST, returnAST);
					}
					constspec_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==38)) {
					{
					// A lone "type" gives a TypeFactory node with no children.
					TypeFactory tmp62_AST = (TypeFactory) astFactory.create(LT(1),"jalrolor.parser.constblock.TypeFactory");
					astFactory.makeASTRoot(currentAST, tmp62_AST);
					match(38);
					}
					constspec_AST = (AST)currentAST.root;
				}
				else {
					throw new NoViableAltException(LT(1), getFilename());
				}
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = constspec_AST;
	}
			
	/**
	 * Reads one a, b : spec declaration as the whole input, without the const keyword.
	 */
	public final void constantEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constantEOF_AST = null;
		
		try {      // for error handling
			constant();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			constantEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = constantEOF_AST;
	}
	
	/**
	 * Reads "var" followed by one or more variable declarations under a VarBlockNode; a
	 * declaration must begin with an Identifier.
	 */
	public final void varBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varBlock_AST = null;
		
		try {      // for error handling
			VarBlockNode tmp64_AST = (VarBlockNode) astFactory.create(LT(1),"jalrolor.parser.varblock.VarBlockNode");
			match(42);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp64_AST);
			}
			{ // ( ... )+
			int _cnt83=0;
			for (;;) {
				if ((LA(1)==43)) {
					var();
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, returnAST);
					}
				}
				else {
					if ( _cnt83>=1 ) { break; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt83++;
			}
			}
			if ( inputState.guessing==0 ) {
				varBlock_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = varBlock_AST;
	}
	
	/**
	 * Built the same way as constant: idseq and varspec are read first, then a VarNode from the
	 * ':' token is made root over both. So x, y : T gives VarNode(IdSeq(x, y), Var(T)).
	 */
	public final void var() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST var_AST = null;
		
		try {      // for error handling
			idseq();
			AST idseq_AST = returnAST;
			VarNode tmp65_AST = (VarNode) astFactory.create(LT(1),"jalrolor.parser.varblock.VarNode");
			match(32);
			varspec();
			AST varspec_AST = returnAST;
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp65_AST);
				astFactory.addASTChild(currentAST, idseq_AST);
				astFactory.addASTChild(currentAST, varspec_AST);
				var_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = var_AST;
	}
	
	/**
	 * Reads a single type name under a VarFactory node; unlike constspec, it offers no other
	 * forms.
	 */
	public final void varspec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varspec_AST = null;
		
		try {      // for error handling
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, new VarFactory());
			}
			id();
			astFactory.addASTChild(currentAST, returnAST);
			varspec_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = varspec_AST;
	}
	
	/**
	 * Reads one variable declaration as the whole input, without the var keyword.
	 */
	public final void varEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varEOF_AST = null;
		
		try {      // for error handling
			var();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			varEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = varEOF_AST;
	}
	
	/**
	 * Turns one String token (type 44) into a StringNode. It is added as a child, not made root,
	 * so the result is that node alone.
	 */
	public final void string() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST string_AST = null;
		StringNode tmp67_AST = null;
		
		try {      // for error handling
			tmp67_AST = (StringNode)astFactory.create(LT(1),"jalrolor.parser.StringNode");
			astFactory.addASTChild(currentAST, tmp67_AST);
			match(44);
			string_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_1);
			} else {
			  throw ex;
			}
		}
		returnAST = string_AST;
	}
	
	/**
	 * Accepts input made of exactly one String token.
	 */
	public final void stringEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST stringEOF_AST = null;
		
		try {      // for error handling
			string();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			stringEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = stringEOF_AST;
	}
	
	/**
	 * Reads identifiers joined by '.' (type 7) under a CompoundIdNode, so a.b.c gives
	 * CompoundId(a, b, c). In formulaQuant, the same '.' token ends a quantifier's identifier list
	 * instead.
	 */
	public final void compoundId() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST compoundId_AST = null;
		
		try {      // for error handling
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, new CompoundIdNode());
			}
			{
			id();
			astFactory.addASTChild(currentAST, returnAST);
			{ // ( ... )*
			_loop66:
			for (;;) {
				if ((LA(1)==7)) {
					match(7);
					id();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop66;
				}
				
			}
			} // ( ... )*
			}
			compoundId_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = compoundId_AST;
	}
	
	/**
	 * Accepts one dotted name and nothing after it.
	 */
	public final void compoundIdEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST compoundIdEOF_AST = null;
		
		try {      // for error handling
			compoundId();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			compoundIdEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = compoundIdEOF_AST;
	}
	
	/**
	 * Turns one Identifier token (type 43) into an IdentifierNode, the leaf that most other rules
	 * use. The node is created from LT(1) before match, so it keeps the identifier's text and
	 * position.
	 */
	public final void id() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST id_AST = null;
		
		try {      // for error handling
			IdentifierNode tmp69_AST = null;
			tmp69_AST = (IdentifierNode)astFactory.create(LT(1),"jalrolor.parser.IdentifierNode");
			astFactory.addASTChild(currentAST, tmp69_AST);
			match(43);
			id_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_5);
			} else {
			  throw ex;
			}
		}
		returnAST = id_AST;
	}
	
	/**
	 * Accepts exactly one Identifier as the input.
	 */
	public final void idEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST idEOF_AST = null;
		
		try {      // for error handling
			id();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			idEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = idEOF_AST;
	}
	
	/**
	 * Reads a comma-separated identifier list as the whole input; empty input fails inside id.
	 */
	public final void idseqEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST idseqEOF_AST = null;
		
		try {      // for error handling
			idseq();
			astFactory.addASTChild(currentAST, returnAST);
			match(Token.EOF_TYPE);
			idseqEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = idseqEOF_AST;
	}
	
	/**
	 * Reads one or more specs separated by ',' under a SpecSeqNode. Commas inside a spec's
	 * identifier list come before its ':', so a, b : T, c : U gives SpecSeq(Spec(IdSeq(a, b), T),
	 * Spec(IdSeq(c), U)).
	 */
	public final void specseq() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST specseq_AST = null;
		astFactory.makeASTRoot(currentAST, new SpecSeqNode());
		
		try {      // for error handling
			spec();
			astFactory.addASTChild(currentAST, returnAST);
			{ // ( ... )*
			_loop71:
			for (;;) {
				if ((LA(1)==29)) {
					match(29);
					spec();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop71;
				}
				
			}
			} // ( ... )*
			specseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = specseq_AST;
	}
	
	/**
	 * Reads an identifier list, ':' and a type name. The SpecNode made from ':' becomes root over
	 * the list, and the name becomes its second child.
	 */
	public final void spec() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST spec_AST = null;
		
		try {      // for error handling
			{
			idseq();
			astFactory.addASTChild(currentAST, returnAST);
			SpecNode tmp72_AST = (SpecNode) astFactory.create(LT(1),"jalrolor.parser.formula.SpecNode");
			astFactory.makeASTRoot(currentAST, tmp72_AST);
			match(32);
			id();
			astFactory.addASTChild(currentAST, returnAST);
			}
			spec_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_10);
			} else {
			  throw ex;
			}
		}
		returnAST = spec_AST;
	}
	
	/**
	 * Turns "on" or "off" (types 45 and 46) into a lone SwitchOnOffNode; both give the same class,
	 * so the token's text tells them apart.
	 */
	public final void switchOnOff() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST switchOnOff_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 45:
			{
				{
				SwitchOnOffNode tmp74_AST = (SwitchOnOffNode) astFactory.create(LT(1),"jalrolor.parser.SwitchOnOffNode");
				astFactory.makeASTRoot(currentAST, tmp74_AST);
				match(45);
				}
				switchOnOff_AST = (AST)currentAST.root;
				break;
			}
			case 46:
			{
				{
				SwitchOnOffNode tmp76_AST = (SwitchOnOffNode) astFactory.create(LT(1),"jalrolor.parser.SwitchOnOffNode");
				astFactory.makeASTRoot(currentAST, tmp76_AST);
				match(46);
				}
				switchOnOff_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = switchOnOff_AST;
	}
	
	/**
	 * Turns one Integer token (type 47) into an IntegerNode made from that token.
	 */
	public final void integer() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST integer_AST = null;
		IntegerNode tmp78_AST = null;
		
		try {      // for error handling
			tmp78_AST = (IntegerNode)astFactory.create(LT(1),"jalrolor.parser.IntegerNode");
			astFactory.addASTChild(currentAST, tmp78_AST);
			match(47);
			integer_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_0);
			} else {
			  throw ex;
			}
		}
		returnAST = integer_AST;
	}
	
	
	/**
	 * Display names indexed by token type and used in parser messages, so entry 43 is Identifier
	 * and entry 1 is EOF. Types 11 and 12 share one text, as do 14 and 15, 17 and 18, and 20 and
	 * 21, so a message's token name does not always fix a single type.
	 */
	public static final String[] _tokenNames = {
		"<0>",
		"EOF",
		"<2>",
		"NULL_TREE_LOOKAHEAD",
		"\"include\"",
		"\"exists\"",
		"Exists",
		"'.'",
		"\"forall\"",
		"ForAll",
		"\"and\"",
		"'/\\\\'",
		"'/\\\\'",
		"\"or\"",
		"'\\\\/'",
		"'\\\\/'",
		"\"implies\"",
		"'=>'",
		"'=>'",
		"\"iff\"",
		"'<=>'",
		"'<=>'",
		"\"not\"",
		"Not",
		"'~'",
		"'('",
		"')'",
		"\"true\"",
		"\"false\"",
		"','",
		"\"axiom\"",
		"\"theorem\"",
		"':'",
		"\"def\"",
		"'['",
		"']'",
		"'='",
		"\"const\"",
		"\"type\"",
		"\"from\"",
		"'->'",
		"\"pred\"",
		"\"var\"",
		"Identifier",
		"String",
		"\"on\"",
		"\"off\"",
		"Integer",
		"'<'",
		"'>'",
		"'/'",
		"'\\\\'",
		"Comment line",
		"Comment block",
		"' '"
	};
	
	/**
	 * Each mk_tokenSet method returns the bit words of one token set, where bit n marks token type
	 * n. The sets are passed to recover as the tokens at which parsing would resume after an
	 * error.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	/**
	 * Recovery set used by file, the EOF entry points and several single-construct rules.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 3221225490L, 0L};
		return data;
	}
	/**
	 * Recovery set for inclusion, axiomBlock, theoremBlock and string.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 8799918227474L, 0L};
		return data;
	}
	/**
	 * Recovery set for formulaQuant, formulaBinOp and formula.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 1138166333570L, 0L};
		return data;
	}
	/**
	 * Recovery set for idseq.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 8799922420754L, 0L};
		return data;
	}
	/**
	 * Recovery set for atom, formulaUnOp and formulaAtomic.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 10024021654674L, 0L};
		return data;
	}
	/**
	 * Recovery set for id.
	 */
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 67108864L, 0L};
		return data;
	}
	/**
	 * Recovery set for termseq.
	 */
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 603979778L, 0L};
		return data;
	}
	/**
	 * Recovery set for term.
	 */
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 8799314247698L, 0L};
		return data;
	}
	/**
	 * Recovery set for namedFormula.
	 */
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 8796093022210L, 0L};
		return data;
	}
	/**
	 * Recovery set for definition, constant, constspec, var and varspec.
	 */
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 536870914L, 0L};
		return data;
	}
	/**
	 * Recovery set for spec.
	 */
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	
	}
