/*
 * Recursive-descent parser that turns a token stream into a tree for a logic specification
 * language: top-level include, axiom, theorem, def, const and var blocks, plus formulas built from
 * quantifiers, connectives, predicates and terms. Each rule method reads tokens through LA, LT and
 * match, builds its subtree in a local ASTPair with astFactory, and hands the result to its caller
 * through the shared returnAST field, which the caller copies right after the call. file() parses
 * a whole input, while the rules whose names end in EOF parse one construct and then demand end of
 * input. Two ambiguous spots are settled by trial parses that raise inputState.guessing and then
 * rewind; while guessing is above zero, several rules skip tree building and rethrow errors
 * instead of reporting them. Recognition errors raised outside a trial parse go to reportError,
 * which throws a SyntaxErrorException carrying the error's line and column.
 */
package jalrolor.parser;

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

import jalrolor.parser.constblock.ConstBlockNode;
import jalrolor.parser.constblock.ConstFactory;
import jalrolor.parser.constblock.ConstNode;
import jalrolor.parser.constblock.FunctionFactory;
import jalrolor.parser.constblock.PredFactory;
import jalrolor.parser.constblock.SubtypeFactory;
import jalrolor.parser.constblock.TypeFactory;
import jalrolor.parser.defblock.DefBlockNode;
import jalrolor.parser.defblock.DefinitionFactory;
import jalrolor.parser.formula.AtomFactory;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.BoolFactory;
import jalrolor.parser.formula.BooleanConstFactory;
import jalrolor.parser.formula.FormulaAllFactory;
import jalrolor.parser.formula.FormulaAtomicFactory;
import jalrolor.parser.formula.FormulaBinOpFactory;
import jalrolor.parser.formula.FormulaExFactory;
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
 * Rule methods share state inherited from LLkParser: returnAST carries each rule's tree back to
 * its caller, astFactory builds nodes, and inputState.guessing counts nested trial parses. Every
 * rule call overwrites returnAST, so each caller copies it into a local or attaches it before
 * making another call.
 */
public class JalroLorParser extends LLkParser       implements JalroLorParserTokenTypes
 {
	
	/**
	 * Rather than printing the error and carrying on, this throws. Every catch block below calls
	 * it when not guessing, so the first syntax error leaves the rule as an exception instead of
	 * letting recover skip tokens.
	 */
	@Override
	public void reportError(RecognitionException e)
	{
		String msg = e.getMessage();
		// Keeps the original message and passes the column and then the line, so the error can be
		// placed in the source.
		throw new SyntaxErrorException(msg, e.getColumn(), e.getLine());
	}
	

/**
 * Builds the parser on a token buffer. The base class is always given a lookahead depth of one,
 * and each decision outside a trial parse reads only LA(1).
 */
private JalroLorParser(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,1);
  // Installs the display names indexed by token type, which the base class uses when it words
  // mismatch messages.
  tokenNames = _tokenNames;
  JalroLorParser parser = this;
  // With no type-to-class map, a node built by astFactory.create(LT(1)) alone gets the factory's
  // default class. Rules that need a particular node class pass the class name to create instead.
  tokenTypeToASTClassMap = null;
  ASTFactory factory = new ASTFactory(getTokenTypeToASTClassMap());
  this.astFactory = factory;
}

/**
 * Public entry for a token buffer; it delegates to the private constructor above.
 */
public JalroLorParser(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

/**
 * Same setup as the buffer constructor, but the base class wraps the lexer's token stream in its
 * own buffer.
 */
private JalroLorParser(TokenStream lexer, int k) {
  super(lexer,1);
  tokenNames = _tokenNames;
  JalroLorParser parser = this;
  tokenTypeToASTClassMap = null;
  ASTFactory factory = new ASTFactory(getTokenTypeToASTClassMap());
  this.astFactory = factory;
}

/**
 * Public entry for a lexer or other token stream.
 */
public JalroLorParser(TokenStream lexer) {
  this(lexer,1);
}

/**
 * Shares input state with another parser, so both read from the same token position. The AST setup
 * matches the other constructors.
 */
public JalroLorParser(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
  JalroLorParser parser = this;
  tokenTypeToASTClassMap = null;
  ASTFactory factory = new ASTFactory(getTokenTypeToASTClassMap());
  this.astFactory = factory;
}

	/**
	 * Entry rule for a whole input. It collects top-level blocks in any order and any number,
	 * including none, and then puts them all under one FileNode. An include followed by an axiom
	 * block, for example, yields a FileNode whose children are the include node, the StringNode
	 * after it, and the AxiomFactory subtree.
	 */
	public final void file() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST file_AST = null;
		
		try {      // for error handling
			{
			{
			_loop3:
			do {
				// Dispatches on the leading keyword. Type 4 is include, 30 axiom, 31 theorem, 33
				// def, 37 const and 42 var, as named in _tokenNames.
				switch ( LA(1)) {
				case 4:
				{
					// inclusion returns the include node with the StringNode as its sibling.
					// addASTChild attaches both and advances to the last one, so they become two
					// consecutive children of the file.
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
				case 33:
				{
					defBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case 37:
				{
					constBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case 42:
				{
					varBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				default:
				{
					// A token that starts no block ends the loop. Only end of input may follow;
					// any other token makes the match below fail.
					break _loop3;
				}
				}
			} while (true);
			}
			FileNode tmp1_AST = null;
			// LT(1) is read before match consumes it, so the FileNode is built from the token that
			// is expected to be end of input and takes its text and position from it.
			tmp1_AST = (FileNode)astFactory.create(LT(1),"jalrolor.parser.FileNode");
			// Making it the root at this point turns every block collected so far into its
			// children, in source order. With no blocks it has no children.
			astFactory.makeASTRoot(currentAST, tmp1_AST);
			match(Token.EOF_TYPE);
			file_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			// Outside a trial parse the error is reported, which throws. Inside a trial it is
			// rethrown so the trial sees the failure and can rewind; every rule repeats this
			// pattern.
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
	 * Parses include followed by a string. The include token becomes a plain node of the factory's
	 * default class, and the result is a two-node sibling list rather than a tree with a root.
	 */
	public final void inclusion() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST inclusion_AST = null;
		
		try {      // for error handling
			AST tmp2_AST = null;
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
	 * Parses the axiom keyword and one or more named formulas, giving an AxiomFactory with one
	 * NamedFormulaFactory child per formula. The block continues while the next token is an
	 * identifier, so it ends at the next block keyword or at end of input: "axiom a: p b: q
	 * theorem ..." gives two children.
	 */
	public final void axiomBlock() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST axiomBlock_AST = null;
		AST des_AST = null;
		
		try {      // for error handling
			AxiomFactory tmp3_AST = null;
			// The node is created from the keyword token before match consumes it, so it carries
			// the keyword's text and position.
			tmp3_AST = (AxiomFactory)astFactory.create(LT(1),"jalrolor.parser.formula.AxiomFactory");
			match(30);
			// Tree building is skipped while guessing, because a trial parse only needs to know
			// whether the tokens fit.
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp3_AST);
			}
			{
			// Counts the named formulas parsed so far, so the loop can require at least one.
			int _cnt23=0;
			_loop23:
			do {
				if ((LA(1)==43)) {
					namedFormula();
					des_AST = (AST)returnAST;
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, des_AST);
					}
				}
				else {
					// With no named formula after the keyword, the error names the token that was
					// found instead. After one or more, a non-identifier simply ends the block.
					if ( _cnt23>=1 ) { break _loop23; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt23++;
			} while (true);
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
	 * Same shape as axiomBlock, but it starts at the theorem keyword and roots the named formulas
	 * under a TheoremFactory.
	 */
	public final void theoremBlock() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST theoremBlock_AST = null;
		AST des_AST = null;
		
		try {      // for error handling
			TheoremFactory tmp4_AST = null;
			tmp4_AST = (TheoremFactory)astFactory.create(LT(1),"jalrolor.parser.formula.TheoremFactory");
			match(31);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp4_AST);
			}
			{
			int _cnt26=0;
			_loop26:
			do {
				if ((LA(1)==43)) {
					namedFormula();
					des_AST = (AST)returnAST;
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, des_AST);
					}
				}
				else {
					if ( _cnt26>=1 ) { break _loop26; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt26++;
			} while (true);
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
	 * Parses def and one or more definitions under a DefBlockNode. As with the other blocks, an
	 * identifier continues the block and any other token ends it.
	 */
	public final void defBlock() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST defBlock_AST = null;
		AST def_AST = null;
		
		try {      // for error handling
			DefBlockNode tmp5_AST = null;
			tmp5_AST = (DefBlockNode)astFactory.create(LT(1),"jalrolor.parser.defblock.DefBlockNode");
			match(33);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp5_AST);
			}
			{
			int _cnt32=0;
			_loop32:
			do {
				if ((LA(1)==43)) {
					definition();
					def_AST = (AST)returnAST;
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, def_AST);
					}
				}
				else {
					if ( _cnt32>=1 ) { break _loop32; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt32++;
			} while (true);
			}
			if ( inputState.guessing==0 ) {
				defBlock_AST = (AST)currentAST.root;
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
		returnAST = defBlock_AST;
	}
	
	/**
	 * Parses const and one or more constant declarations under a ConstBlockNode; each child is the
	 * ConstNode built by constant().
	 */
	public final void constBlock() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constBlock_AST = null;
		AST constant_AST = null;
		
		try {      // for error handling
			ConstBlockNode tmp6_AST = null;
			tmp6_AST = (ConstBlockNode)astFactory.create(LT(1),"jalrolor.parser.constblock.ConstBlockNode");
			match(37);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp6_AST);
			}
			{
			int _cnt36=0;
			_loop36:
			do {
				if ((LA(1)==43)) {
					constant();
					constant_AST = (AST)returnAST;
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, constant_AST);
					}
				}
				else {
					if ( _cnt36>=1 ) { break _loop36; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt36++;
			} while (true);
			}
			if ( inputState.guessing==0 ) {
				constBlock_AST = (AST)currentAST.root;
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
		returnAST = constBlock_AST;
	}
	
	/**
	 * Parses var and one or more variable declarations under a VarBlockNode; each child is the
	 * VarNode built by var().
	 */
	public final void varBlock() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varBlock_AST = null;
		AST v_AST = null;
		
		try {      // for error handling
			VarBlockNode tmp7_AST = null;
			tmp7_AST = (VarBlockNode)astFactory.create(LT(1),"jalrolor.parser.varblock.VarBlockNode");
			match(42);
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp7_AST);
			}
			{
			int _cnt40=0;
			_loop40:
			do {
				if ((LA(1)==43)) {
					var();
					v_AST = (AST)returnAST;
					if ( inputState.guessing==0 ) {
						astFactory.addASTChild(currentAST, v_AST);
					}
				}
				else {
					if ( _cnt40>=1 ) { break _loop40; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt40++;
			} while (true);
			}
			if ( inputState.guessing==0 ) {
				varBlock_AST = (AST)currentAST.root;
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
		returnAST = varBlock_AST;
	}
	
	/**
	 * Wraps a single String token, type 44, in a StringNode built from that token.
	 */
	public final void string() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST string_AST = null;
		
		try {      // for error handling
			StringNode tmp8_AST = null;
			tmp8_AST = (StringNode)astFactory.create(LT(1),"jalrolor.parser.StringNode");
			astFactory.addASTChild(currentAST, tmp8_AST);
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
	 * Wraps whatever formulaQuant produces in a FormulaFactory. Every formula, including each
	 * parenthesized one, therefore starts with this node, which has the parsed formula as its
	 * child.
	 */
	public final void formula() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formula_AST = null;
		AST fq_AST = null;
		
		FormulaFactory tmp9_AST = null;
		// Built with its constructor rather than from a token, so it is not initialized from any
		// token. It is made root before anything is parsed so that the formula lands beneath it.
		tmp9_AST = new FormulaFactory();
		astFactory.makeASTRoot(currentAST, tmp9_AST);
		
		try {      // for error handling
			formulaQuant();
			fq_AST = (AST)returnAST;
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
	 * Parses either a quantified formula or an operator formula. A quantifier is exists or forall
	 * in either spelling, then a spec list, then '.', then a body that is again formulaQuant, so
	 * the body reaches as far right as it can: "forall x: T . p and q" gives
	 * FormulaAllFactory(SpecSeqNode, p and q). A quantifier can sit inside an operator expression
	 * only when wrapped in parentheses.
	 */
	public final void formulaQuant() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaQuant_AST = null;
		AST fq_AST = null;
		AST fq2_AST = null;
		AST fbo_AST = null;
		AST fo1_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 5:
			case 6:
			{
				{
				// Both spellings are matched without a node, so the tree cannot tell them apart.
				// Only the factory class records which quantifier was used.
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
				specseq();
				fq_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				FormulaExFactory tmp10_AST = null;
				// Built from the '.' token and made root over the spec list. The body parsed next
				// becomes its second child.
				tmp10_AST = (FormulaExFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaExFactory");
				astFactory.makeASTRoot(currentAST, tmp10_AST);
				match(7);
				formulaQuant();
				fq2_AST = (AST)returnAST;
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
				specseq();
				fq_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				FormulaAllFactory tmp13_AST = null;
				tmp13_AST = (FormulaAllFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaAllFactory");
				astFactory.makeASTRoot(currentAST, tmp13_AST);
				match(7);
				formulaQuant();
				fq2_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				formulaQuant_AST = (AST)currentAST.root;
				break;
			}
			// Types 22 to 25, 27, 28 and 43 are the tokens that can start formulaBinOp: the
			// negations, '(', true, false and an identifier.
			case 22:
			case 23:
			case 24:
			case 25:
			case 27:
			case 28:
			case 43:
			{
				formulaBinOp();
				fbo_AST = (AST)returnAST;
				if ( inputState.guessing==0 ) {
					// Takes the operator formula's tree as this rule's own result instead of
					// wrapping it. The child pointer then moves to that tree's last child, so any
					// later addition would follow the existing children.
					fo1_AST = fbo_AST;
					formulaQuant_AST = (AST)currentAST.root;
					formulaQuant_AST = fo1_AST;
					currentAST.root = formulaQuant_AST;
					currentAST.child = fo1_AST!=null &&fo1_AST.getFirstChild()!=null ?
						fo1_AST.getFirstChild() : fo1_AST;
					currentAST.advanceChildToEnd();
				}
				break;
			}
			default:
			{
				// Any other token cannot start a formula, so the error names it.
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
	 * Parses one formula and requires end of input after it, so trailing tokens are an error. The
	 * result is the FormulaFactory tree, with no node for the end marker.
	 */
	public final void formulaEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses operands joined by binary connectives into a left-leaning tree. Each operator is made
	 * root over everything parsed so far, and the next operand is appended after it, so "a and b
	 * or c" gives or(and(a, b), c). All twelve operator tokens share one level, which means "a or
	 * b and c" gives and(or(a, b), c).
	 */
	public final void formulaBinOp() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaBinOp_AST = null;
		AST fbo_AST = null;
		AST fbo_AST_in = null;
		AST fbo2_AST = null;
		
		try {      // for error handling
			formulaUnOp();
			fbo_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			// The first operand's tree becomes the current root directly. A single operand with no
			// operator therefore passes through with no extra node.
			if ( inputState.guessing==0 ) {
				fbo_AST_in = fbo_AST;
				formulaBinOp_AST = (AST)currentAST.root;
				formulaBinOp_AST = fbo_AST_in;
				currentAST.root = formulaBinOp_AST;
				currentAST.child = fbo_AST_in!=null &&fbo_AST_in.getFirstChild()!=null ?
					fbo_AST_in.getFirstChild() : fbo_AST_in;
				currentAST.advanceChildToEnd();
			}
			{
			_loop11:
			do {
				// Types 10 to 21 are and, or, implies and iff together with their symbol
				// spellings. Any other token ends the expression and is left for the caller.
				if (((LA(1) >= 10 && LA(1) <= 21))) {
					{
					switch ( LA(1)) {
					case 10:
					{
						FormulaBinOpFactory tmp22_AST = null;
						// Each case builds a FormulaBinOpFactory from the operator token before
						// matching it. The cases differ only in token type, which the node's token
						// keeps.
						tmp22_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp22_AST);
						match(10);
						break;
					}
					case 11:
					{
						FormulaBinOpFactory tmp23_AST = null;
						tmp23_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp23_AST);
						match(11);
						break;
					}
					case 12:
					{
						FormulaBinOpFactory tmp24_AST = null;
						tmp24_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp24_AST);
						match(12);
						break;
					}
					case 13:
					{
						FormulaBinOpFactory tmp25_AST = null;
						tmp25_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp25_AST);
						match(13);
						break;
					}
					case 14:
					{
						FormulaBinOpFactory tmp26_AST = null;
						tmp26_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp26_AST);
						match(14);
						break;
					}
					case 15:
					{
						FormulaBinOpFactory tmp27_AST = null;
						tmp27_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp27_AST);
						match(15);
						break;
					}
					case 16:
					{
						FormulaBinOpFactory tmp28_AST = null;
						tmp28_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp28_AST);
						match(16);
						break;
					}
					case 17:
					{
						FormulaBinOpFactory tmp29_AST = null;
						tmp29_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp29_AST);
						match(17);
						break;
					}
					case 18:
					{
						FormulaBinOpFactory tmp30_AST = null;
						tmp30_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp30_AST);
						match(18);
						break;
					}
					case 19:
					{
						FormulaBinOpFactory tmp31_AST = null;
						tmp31_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp31_AST);
						match(19);
						break;
					}
					case 20:
					{
						FormulaBinOpFactory tmp32_AST = null;
						tmp32_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp32_AST);
						match(20);
						break;
					}
					case 21:
					{
						FormulaBinOpFactory tmp33_AST = null;
						tmp33_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp33_AST);
						match(21);
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					// The right operand is a formulaUnOp, not a full formula, which is why a
					// quantifier needs parentheses here.
					formulaUnOp();
					fbo2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop11;
				}
				
			} while (true);
			}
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
	 * Parses one or more specs separated by commas under a SpecSeqNode, as used between a
	 * quantifier and its '.'. In "x, y: T, z: U" the first spec takes x and y, and the comma after
	 * T starts a second spec for z.
	 */
	public final void specseq() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST specseq_AST = null;
		AST s_AST = null;
		AST s2_AST = null;
		
		SpecSeqNode tmp34_AST = null;
		tmp34_AST = new SpecSeqNode();
		astFactory.makeASTRoot(currentAST, tmp34_AST);
		
		try {      // for error handling
			spec();
			s_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop17:
			do {
				// Commas are matched without nodes, so only the SpecNode children show the
				// grouping.
				if ((LA(1)==29)) {
					match(29);
					spec();
					s2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop17;
				}
				
			} while (true);
			}
			specseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_3);
			} else {
			  throw ex;
			}
		}
		returnAST = specseq_AST;
	}
	
	/**
	 * Parses any number of prefix negations before an atomic formula. Each of not, Not and '~'
	 * becomes a FormulaUnOpFactory root over the rest, so "not ~ p" gives two nested unary nodes
	 * with p's atomic formula innermost.
	 */
	public final void formulaUnOp() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaUnOp_AST = null;
		AST fu_AST = null;
		AST fu_AST_in = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 22:
			case 23:
			case 24:
			{
				{
				switch ( LA(1)) {
				case 22:
				{
					FormulaUnOpFactory tmp35_AST = null;
					tmp35_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp35_AST);
					match(22);
					break;
				}
				case 23:
				{
					FormulaUnOpFactory tmp36_AST = null;
					tmp36_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp36_AST);
					match(23);
					break;
				}
				case 24:
				{
					FormulaUnOpFactory tmp37_AST = null;
					tmp37_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp37_AST);
					match(24);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				// Recursing here lets negations stack. It also binds a negation tighter than any
				// binary connective, so "not p and q" negates only p.
				formulaUnOp();
				fu_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				formulaUnOp_AST = (AST)currentAST.root;
				break;
			}
			case 25:
			case 27:
			case 28:
			case 43:
			{
				formulaAtomic();
				fu_AST = (AST)returnAST;
				// The atomic formula's tree becomes this rule's result unchanged, with no unary
				// node added.
				if ( inputState.guessing==0 ) {
					fu_AST_in = fu_AST;
					formulaUnOp_AST = (AST)currentAST.root;
					formulaUnOp_AST = fu_AST_in;
					currentAST.root = formulaUnOp_AST;
					currentAST.child = fu_AST_in!=null &&fu_AST_in.getFirstChild()!=null ?
						fu_AST_in.getFirstChild() : fu_AST_in;
					currentAST.advanceChildToEnd();
				}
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
	 * Gives a FormulaAtomicFactory with one child, which is either a full formula in parentheses
	 * or an atom. The parentheses are matched without nodes, so nesting shows only as the inner
	 * FormulaFactory.
	 */
	public final void formulaAtomic() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaAtomic_AST = null;
		AST fo3_AST = null;
		AST a_AST = null;
		
		FormulaAtomicFactory tmp38_AST = null;
		// Made root before parsing and, like the one in formula(), built with its constructor
		// rather than from a token.
		tmp38_AST = new FormulaAtomicFactory();
		astFactory.makeASTRoot(currentAST, tmp38_AST);
		
		try {      // for error handling
			switch ( LA(1)) {
			case 25:
			{
				{
				match(25);
				formula();
				fo3_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				match(26);
				}
				formulaAtomic_AST = (AST)currentAST.root;
				break;
			}
			case 27:
			case 28:
			case 43:
			{
				atom();
				a_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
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
	 * Gives an AtomFactory with one child: a BoolFactory for true or false, a predicate
	 * application, or a bare identifier used as a boolean constant.
	 */
	public final void atom() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST atom_AST = null;
		AST an_AST = null;
		AST a_AST = null;
		
		AtomFactory tmp41_AST = null;
		tmp41_AST = new AtomFactory();
		astFactory.makeASTRoot(currentAST, tmp41_AST);
		
		try {      // for error handling
			switch ( LA(1)) {
			case 27:
			{
				// true and false are built as the same class, each from its own token.
				BoolFactory tmp42_AST = null;
				tmp42_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp42_AST);
				match(27);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case 28:
			{
				BoolFactory tmp43_AST = null;
				tmp43_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp43_AST);
				match(28);
				atom_AST = (AST)currentAST.root;
				break;
			}
			default:
				// an identifier followed by '(' is a predicate, otherwise a boolean constant
				boolean pr_synPred1 = false;
				// One token of lookahead cannot tell p(...) from p, so a trial parse runs. It
				// marks the position, raises guessing, tries an identifier followed by '(', and
				// rewinds whatever the outcome. For "p(x)" the trial succeeds and predicate runs;
				// for "p and q", matching '(' against and fails and booleanConstant runs.
				if (((LA(1)==43))) {
					int _m4 = mark();
					pr_synPred1 = true;
					inputState.guessing++;
					try {
						{
						id();
						match(25);
						}
					}
					catch (RecognitionException pe) {
						pr_synPred1 = false;
					}
					// Rewinding on both outcomes puts the identifier back as LA(1) for whichever
					// alternative is then chosen.
					rewind(_m4);
					inputState.guessing--;
				}
				if ( pr_synPred1 ) {
					predicate();
					an_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					atom_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==43)) {
					booleanConstant();
					a_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					atom_AST = (AST)currentAST.root;
				}
			else {
				// Reached only when LA(1) is none of true, false or an identifier.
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
	 * Wraps one Identifier token, type 43, in an IdentifierNode built from that token. Almost
	 * every name in the grammar passes through here.
	 */
	public final void id() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST id_AST = null;
		
		try {      // for error handling
			IdentifierNode tmp44_AST = null;
			tmp44_AST = (IdentifierNode)astFactory.create(LT(1),"jalrolor.parser.IdentifierNode");
			astFactory.addASTChild(currentAST, tmp44_AST);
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
	 * Gives PredicateFactory(IdentifierNode, TermSeqNode) for "name(term, ...)". At least one
	 * argument is required: "p()" fails in term, because ')' starts no term.
	 */
	public final void predicate() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST predicate_AST = null;
		AST id_AST = null;
		AST t_AST = null;
		
		PredicateFactory tmp45_AST = null;
		tmp45_AST = new PredicateFactory();
		astFactory.makeASTRoot(currentAST, tmp45_AST);
		
		try {      // for error handling
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			// The parentheses are matched without nodes.
			match(25);
			termseq();
			t_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			match(26);
			predicate_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = predicate_AST;
	}
	
	/**
	 * Gives a BooleanConstFactory over the IdentifierNode for a name used as a formula without
	 * arguments.
	 */
	public final void booleanConstant() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST booleanConstant_AST = null;
		AST id_AST = null;
		
		BooleanConstFactory tmp46_AST = null;
		tmp46_AST = new BooleanConstFactory();
		astFactory.makeASTRoot(currentAST, tmp46_AST);
		
		try {      // for error handling
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			booleanConstant_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_4);
			} else {
			  throw ex;
			}
		}
		returnAST = booleanConstant_AST;
	}
	
	/**
	 * Parses one atom and requires end of input, returning the AtomFactory tree.
	 */
	public final void atomEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses one or more comma-separated terms under a TermSeqNode. The commas leave no node.
	 */
	public final void termseq() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST termseq_AST = null;
		AST t_AST = null;
		AST t2_AST = null;
		
		TermSeqNode tmp47_AST = null;
		tmp47_AST = new TermSeqNode();
		astFactory.makeASTRoot(currentAST, tmp47_AST);
		
		try {      // for error handling
			term();
			t_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop30:
			do {
				if ((LA(1)==29)) {
					match(29);
					term();
					t2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop30;
				}
				
			} while (true);
			}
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
	 * Gives a TermFactory holding either a BoolFactory for true or false, or the IdentifierNode
	 * followed, for an application, by a nested TermSeqNode. "f(x, g(y))" gives TermFactory(f,
	 * TermSeqNode(TermFactory(x), TermFactory(g, TermSeqNode(TermFactory(y))))).
	 */
	public final void term() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST term_AST = null;
		AST id_AST = null;
		AST t_AST = null;
		
		TermFactory tmp48_AST = null;
		tmp48_AST = new TermFactory();
		astFactory.makeASTRoot(currentAST, tmp48_AST);
		
		try {      // for error handling
			switch ( LA(1)) {
			case 27:
			{
				BoolFactory tmp49_AST = null;
				tmp49_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp49_AST);
				match(27);
				term_AST = (AST)currentAST.root;
				break;
			}
			case 28:
			{
				BoolFactory tmp50_AST = null;
				tmp50_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp50_AST);
				match(28);
				term_AST = (AST)currentAST.root;
				break;
			}
			case 43:
			{
				id();
				id_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				{
				// After a name, '(' starts an argument list, and end of input, ')' or ',' mean a
				// plain name. Any other token is an error here rather than being left to the
				// caller.
				switch ( LA(1)) {
				case 25:
				{
					match(25);
					termseq();
					t_AST = (AST)returnAST;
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
	 * Parses one term and requires end of input, returning the TermFactory tree.
	 */
	public final void termEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses one or more comma-separated formulas under a FormulaSeqFactory, with one
	 * FormulaFactory child per formula. A comma left over after a formula starts the next one.
	 */
	public final void formulaseq() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaseq_AST = null;
		AST f_AST = null;
		AST f2_AST = null;
		
		try {      // for error handling
			{
			FormulaSeqFactory tmp51_AST = null;
			// The sequence node is built only outside trial parses.
			if ( inputState.guessing==0 ) {
				tmp51_AST = new FormulaSeqFactory();
				astFactory.makeASTRoot(currentAST, tmp51_AST);
			}
			{
			{
			formula();
			f_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			}
			{
			_loop51:
			do {
				if ((LA(1)==29)) {
					match(29);
					formula();
					f2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop51;
				}
				
			} while (true);
			}
			}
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
	 * Parses a formula sequence and requires end of input, returning the FormulaSeqFactory tree.
	 */
	public final void formulaseqEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses "name: formula" into NamedFormulaFactory(IdentifierNode, FormulaFactory). This is the
	 * form the axiom and theorem blocks repeat.
	 */
	public final void namedFormula() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST namedFormula_AST = null;
		AST id_AST = null;
		AST f_AST = null;
		
		try {      // for error handling
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			NamedFormulaFactory tmp52_AST = null;
			// Built from the ':' token, so its text and position are the colon's. Making it root
			// puts the name already parsed under it as the first child.
			tmp52_AST = (NamedFormulaFactory)astFactory.create(LT(1),"jalrolor.parser.formula.NamedFormulaFactory");
			astFactory.makeASTRoot(currentAST, tmp52_AST);
			match(32);
			formula();
			f_AST = (AST)returnAST;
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
	 * Parses one named formula and requires end of input.
	 */
	public final void namedFormulaEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses "name = formula" or "name[p, q] = formula" into a DefinitionFactory. Its children are
	 * the IdentifierNode, then the parameters' IdentifierSeqNode when brackets are present, then
	 * the FormulaFactory, so it has three children with parameters and two without.
	 */
	public final void definition() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST definition_AST = null;
		AST id_AST = null;
		AST is_AST = null;
		AST f_AST = null;
		
		try {      // for error handling
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			{
			// '[' opens a parameter list and '=' means there is none; anything else after the name
			// is an error.
			switch ( LA(1)) {
			case 34:
			{
				match(34);
				idseq();
				is_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				match(35);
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
			DefinitionFactory tmp53_AST = null;
			// Built from the '=' token and made root over the name and any parameters.
			tmp53_AST = (DefinitionFactory)astFactory.create(LT(1),"jalrolor.parser.defblock.DefinitionFactory");
			astFactory.makeASTRoot(currentAST, tmp53_AST);
			match(36);
			formula();
			f_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			definition_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = definition_AST;
	}
	
	/**
	 * Parses one or more comma-separated identifiers under an IdentifierSeqNode. The sequence node
	 * is built only outside trial parses, and commas leave no node.
	 */
	public final void idseq() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST idseq_AST = null;
		AST id_AST = null;
		AST id2_AST = null;
		
		try {      // for error handling
			{
			IdentifierSeqNode tmp54_AST = null;
			if ( inputState.guessing==0 ) {
				tmp54_AST = new IdentifierSeqNode();
				astFactory.makeASTRoot(currentAST, tmp54_AST);
			}
			{
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop62:
			do {
				if ((LA(1)==29)) {
					match(29);
					id();
					id2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop62;
				}
				
			} while (true);
			}
			}
			}
			idseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_9);
			} else {
			  throw ex;
			}
		}
		returnAST = idseq_AST;
	}
	
	/**
	 * Parses "names : spec" into ConstNode(IdentifierSeqNode, spec tree). Unlike most rules, the
	 * pieces are held in locals and assembled only at the end, and only outside trial parses.
	 */
	public final void constant() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constant_AST = null;
		AST is_AST = null;
		AST es_AST = null;
		
		try {      // for error handling
			idseq();
			is_AST = (AST)returnAST;
			ConstNode tmp55_AST = null;
			// The ConstNode has to be created from LT(1) before match consumes the ':', so it
			// carries the colon token. It is made root only after constspec has been parsed.
			tmp55_AST = (ConstNode)astFactory.create(LT(1),"jalrolor.parser.constblock.ConstNode");
			match(32);
			constspec();
			es_AST = (AST)returnAST;
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp55_AST);
				// Adding the names before the spec fixes the child order: names first, spec
				// second.
				astFactory.addASTChild(currentAST, is_AST);
				astFactory.addASTChild(currentAST, es_AST);
				constant_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = constant_AST;
	}
	
	/**
	 * Parses what follows the ':' of a constant into one of five node kinds: FunctionFactory for
	 * "[A, B -> C]", ConstFactory for a plain type name, SubtypeFactory for "type from T",
	 * TypeFactory for "type", and PredFactory for "pred[A, B]".
	 */
	public final void constspec() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST constspec_AST = null;
		AST is_AST = null;
		AST id_AST = null;
		AST idt_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 34:
			{
				// For "[A, B -> C]" the argument names become an IdentifierSeqNode, the '->' token
				// becomes the FunctionFactory root over them, and C is appended. This gives
				// FunctionFactory(IdentifierSeqNode, IdentifierNode), and the brackets leave no
				// node.
				match(34);
				idseq();
				is_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				FunctionFactory tmp57_AST = null;
				tmp57_AST = (FunctionFactory)astFactory.create(LT(1),"jalrolor.parser.constblock.FunctionFactory");
				astFactory.makeASTRoot(currentAST, tmp57_AST);
				match(40);
				id();
				id_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				match(35);
				constspec_AST = (AST)currentAST.root;
				break;
			}
			case 43:
			{
				{
				// A plain name gives ConstFactory(IdentifierNode). The ConstFactory root is
				// created only outside trial parses.
				ConstFactory tmp58_AST = null;
				if ( inputState.guessing==0 ) {
					tmp58_AST = new ConstFactory();
					astFactory.makeASTRoot(currentAST, tmp58_AST);
				}
				{
				id();
				id_AST = (AST)returnAST;
				astFactory.addASTChild(currentAST, returnAST);
				}
				constspec_AST = (AST)currentAST.root;
				}
				break;
			}
			default:
				// "type" followed by "from" is a subtype, "type" alone a type
				boolean pr_synPred5 = false;
				// The trial matches type and then from, and rewinds either way. "S: type from T"
				// takes the subtype branch, while "T: type" followed by another declaration fails
				// at from and takes the plain type branch.
				if (((LA(1)==38))) {
					int _m5 = mark();
					pr_synPred5 = true;
					inputState.guessing++;
					try {
						{
						match(38);
						match(39);
						}
					}
					catch (RecognitionException pe) {
						pr_synPred5 = false;
					}
					rewind(_m5);
					inputState.guessing--;
				}
				if ( pr_synPred5 ) {
					{
					SubtypeFactory tmp60_AST = null;
					// The SubtypeFactory is built from the type token. from is matched without a
					// node, which leaves the base type's IdentifierNode as its only child.
					tmp60_AST = (SubtypeFactory)astFactory.create(LT(1),"jalrolor.parser.constblock.SubtypeFactory");
					astFactory.makeASTRoot(currentAST, tmp60_AST);
					match(38);
					match(39);
					id();
					id_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					}
					constspec_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==38)) {
					{
					TypeFactory tmp62_AST = null;
					// A bare type gives a TypeFactory with no children.
					tmp62_AST = (TypeFactory)astFactory.create(LT(1),"jalrolor.parser.constblock.TypeFactory");
					astFactory.makeASTRoot(currentAST, tmp62_AST);
					match(38);
					}
					constspec_AST = (AST)currentAST.root;
				}
				else if ((LA(1)==41)) {
					{
					// For "pred[A, B]" the PredFactory is built from the pred token, with the
					// argument types' IdentifierSeqNode as its only child.
					PredFactory tmp63_AST = null;
					tmp63_AST = (PredFactory)astFactory.create(LT(1),"jalrolor.parser.constblock.PredFactory");
					astFactory.makeASTRoot(currentAST, tmp63_AST);
					match(41);
					match(34);
					idseq();
					idt_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
					match(35);
					}
					constspec_AST = (AST)currentAST.root;
				}
			else {
				// Reached when LA(1) starts none of the five forms.
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = constspec_AST;
	}
	
	/**
	 * Parses one constant declaration and requires end of input.
	 */
	public final void constantEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses "names : type" into VarNode(IdentifierSeqNode, VarFactory), assembling the tree at
	 * the end in the same way constant() does.
	 */
	public final void var() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST var_AST = null;
		AST is_AST = null;
		AST es_AST = null;
		
		try {      // for error handling
			idseq();
			is_AST = (AST)returnAST;
			VarNode tmp65_AST = null;
			// Created before match consumes the ':', so the node carries that token.
			tmp65_AST = (VarNode)astFactory.create(LT(1),"jalrolor.parser.varblock.VarNode");
			match(32);
			varspec();
			es_AST = (AST)returnAST;
			if ( inputState.guessing==0 ) {
				astFactory.makeASTRoot(currentAST, tmp65_AST);
				astFactory.addASTChild(currentAST, is_AST);
				astFactory.addASTChild(currentAST, es_AST);
				var_AST = (AST)currentAST.root;
			}
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = var_AST;
	}
	
	/**
	 * A variable takes only a single type name, wrapped as VarFactory(IdentifierNode).
	 */
	public final void varspec() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST varspec_AST = null;
		AST id_AST = null;
		
		try {      // for error handling
			{
			// While guessing, no VarFactory is made, and the IdentifierNode alone becomes the
			// result.
			if ( inputState.guessing==0 ) {
				VarFactory tmp67_AST = new VarFactory();
				astFactory.makeASTRoot(currentAST, tmp67_AST);
			}
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			}
			varspec_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing==0) {
				reportError(ex);
				recover(ex,_tokenSet_8);
			} else {
			  throw ex;
			}
		}
		returnAST = varspec_AST;
	}
	
	/**
	 * Parses one variable declaration and requires end of input.
	 */
	public final void varEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses one identifier and requires end of input.
	 */
	public final void idEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses a comma-separated identifier list and requires end of input.
	 */
	public final void idseqEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses dotted names such as "a.b.c" into a CompoundIdNode with one IdentifierNode per part.
	 * The '.' tokens leave no node, and the root is created only outside trial parses.
	 */
	public final void compoundId() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST compoundId_AST = null;
		AST id_AST = null;
		AST id2_AST = null;
		
		try {      // for error handling
			{
			CompoundIdNode tmp68_AST = null;
			if ( inputState.guessing==0 ) {
				tmp68_AST = new CompoundIdNode();
				astFactory.makeASTRoot(currentAST, tmp68_AST);
			}
			{
			id();
			id_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop93:
			do {
				if ((LA(1)==7)) {
					match(7);
					id();
					id2_AST = (AST)returnAST;
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop93;
				}
				
			} while (true);
			}
			}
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
	 * Parses a dotted name and requires end of input.
	 */
	public final void compoundIdEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses one string literal and requires end of input.
	 */
	public final void stringEOF() throws RecognitionException,TokenStreamException {
		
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
	 * Parses "x, y : T" into SpecNode(IdentifierSeqNode, IdentifierNode). The SpecNode is built
	 * from the ':' token and made root after the names are parsed.
	 */
	public final void spec() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST spec_AST = null;
		AST is_AST = null;
		AST id_AST = null;
		
		try {      // for error handling
			{
			idseq();
			is_AST = (AST)returnAST;
			astFactory.addASTChild(currentAST, returnAST);
			SpecNode tmp70_AST = null;
			tmp70_AST = (SpecNode)astFactory.create(LT(1),"jalrolor.parser.formula.SpecNode");
			astFactory.makeASTRoot(currentAST, tmp70_AST);
			match(32);
			id();
			id_AST = (AST)returnAST;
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
	 * Turns an on or off token into a SwitchOnOffNode. Both use the same class, so which one was
	 * given is kept only in the node's token.
	 */
	public final void switchOnOff() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST switchOnOff_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case 45:
			{
				{
				SwitchOnOffNode tmp71_AST = null;
				tmp71_AST = (SwitchOnOffNode)astFactory.create(LT(1),"jalrolor.parser.SwitchOnOffNode");
				astFactory.makeASTRoot(currentAST, tmp71_AST);
				match(45);
				}
				switchOnOff_AST = (AST)currentAST.root;
				break;
			}
			case 46:
			{
				{
				SwitchOnOffNode tmp72_AST = null;
				tmp72_AST = (SwitchOnOffNode)astFactory.create(LT(1),"jalrolor.parser.SwitchOnOffNode");
				astFactory.makeASTRoot(currentAST, tmp72_AST);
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
	 * Wraps one Integer token, type 47, in an IntegerNode built from that token.
	 */
	public final void integer() throws RecognitionException,TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST integer_AST = null;
		
		try {      // for error handling
			IntegerNode tmp73_AST = null;
			tmp73_AST = (IntegerNode)astFactory.create(LT(1),"jalrolor.parser.IntegerNode");
			astFactory.addASTChild(currentAST, tmp73_AST);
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
	 * Display names indexed by token type: entry 4 names the include keyword that file() switches
	 * on, and entry 43 names the Identifier type that id() matches.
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
	 * Each BitSet below is a set of token types, stored as 64-bit words whose set bits mark the
	 * members. Each set is handed to recover by the rules that name it.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	/**
	 * Used by file(), the single-construct EOF rules, formulaseq, compoundId, switchOnOff and
	 * integer.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 4547296624658L, 0L};
		return data;
	}
	/**
	 * Used by inclusion, string and the five block rules.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 13343993626642L, 0L};
		return data;
	}
	/**
	 * Used by formula, formulaQuant and formulaBinOp.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 128L, 0L};
		return data;
	}
	/**
	 * Used by specseq.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 13343997819922L, 0L};
		return data;
	}
	/**
	 * Used by formulaUnOp, formulaAtomic, atom, predicate and booleanConstant.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 14568097053842L, 0L};
		return data;
	}
	/**
	 * Used by id.
	 */
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	private static final long[] mk_tokenSet_6() {
		long[] data = { 67108864L, 0L};
		return data;
	}
	/**
	 * Used by termseq.
	 */
	public static final BitSet _tokenSet_6 = new BitSet(mk_tokenSet_6());
	private static final long[] mk_tokenSet_7() {
		long[] data = { 603979778L, 0L};
		return data;
	}
	/**
	 * Used by term.
	 */
	public static final BitSet _tokenSet_7 = new BitSet(mk_tokenSet_7());
	private static final long[] mk_tokenSet_8() {
		long[] data = { 13343389646866L, 0L};
		return data;
	}
	/**
	 * Used by namedFormula, definition, constant, constspec, var and varspec.
	 */
	public static final BitSet _tokenSet_8 = new BitSet(mk_tokenSet_8());
	private static final long[] mk_tokenSet_9() {
		long[] data = { 1138166333442L, 0L};
		return data;
	}
	/**
	 * Used by idseq.
	 */
	public static final BitSet _tokenSet_9 = new BitSet(mk_tokenSet_9());
	private static final long[] mk_tokenSet_10() {
		long[] data = { 536871040L, 0L};
		return data;
	}
	/**
	 * Used by spec.
	 */
	public static final BitSet _tokenSet_10 = new BitSet(mk_tokenSet_10());
	
	}
