/*
 * Parses propositional specifications into a tree of factory nodes, one rule method per grammar
 * rule. Each rule reads tokens through LA, LT and match, builds its subtree in a local ASTPair,
 * and leaves the result in the shared returnAST field. The calling rule reads that field with
 * addASTChild right after the call, before the next rule call overwrites it. Rules nest downward
 * from file through the block rules, namedFormula, formula, formulaBinOp, formulaUnOp,
 * formulaAtomic and atom. Each node's class is named in astFactory.create or built with new, so
 * node types decide what the tree later makes. Any recognition error leaves as a
 * SyntaxErrorException.
 */
package jalrolor.parser.prop;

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

import jalrolor.parser.IdentifierNode;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.BoolFactory;
import jalrolor.parser.formula.FormulaAtomicFactory;
import jalrolor.parser.formula.FormulaBinOpFactory;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.FormulaSeqFactory;
import jalrolor.parser.formula.FormulaUnOpFactory;
import jalrolor.parser.formula.NamedFormulaFactory;
import jalrolor.parser.formula.TheoremFactory;

/**
 * Parser for Propositional Logic over the shared JalroLorLexer: axiom and theorem blocks of named
 * formulas built from atoms, "true", "false", negation and the binary connectives. There are no
 * quantifiers, predicates or declaration blocks.
 */
public class JalroLorParserProp extends LLkParser implements JalroLorParserPropTokenTypes
 {

	/**
	 * Any recognition error ends the parse at once with a SyntaxErrorException carrying the
	 * message, the column and the line, so the recover() calls after it never run.
	 */
	@Override
	public void reportError(RecognitionException e)
	{
		// The override declares no checked exception, so SyntaxErrorException must be unchecked.
		// It therefore passes through every rule's catch block, which catches only
		// RecognitionException, straight out to whoever started the parse.
		throw new SyntaxErrorException(e.getMessage(), e.getColumn(), e.getLine());
	}

/**
 * tokenNames is set so error messages can name tokens. The class map is nulled before the
 * ASTFactory is built, so the factory gets no type-to-class map and node classes come only from
 * the class names given in each create call.
 */
protected JalroLorParserProp(TokenBuffer tokenBuf, int k) {
  super(tokenBuf,k);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

/**
 * Public constructors fix the lookahead at 1, which is all the rules need, since every decision
 * below tests LA(1) alone.
 */
public JalroLorParserProp(TokenBuffer tokenBuf) {
  this(tokenBuf,1);
}

protected JalroLorParserProp(TokenStream lexer, int k) {
  super(lexer,k);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

public JalroLorParserProp(TokenStream lexer) {
  this(lexer,1);
}

/**
 * Uses the token input held in a shared state object, so several parsers can read from the same
 * input; lookahead is again 1.
 */
public JalroLorParserProp(ParserSharedInputState state) {
  super(state,1);
  tokenNames = _tokenNames;
  tokenTypeToASTClassMap = null;
  astFactory = new ASTFactory(getTokenTypeToASTClassMap());
}

	/**
	 * Any number of axiom and theorem blocks, then end of input. The PropFileNode is built from the
	 * end-of-input token and made the root over every block parsed before it.
	 */
	public final void file() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST file_AST = null;
		
		try {      // for error handling
			{
			// The loop leaves on any token that is neither Axiom nor Theorem without checking it
			// here; match(Token.EOF_TYPE) below rejects anything left over.
			_loop3:
			do {
				switch ( LA(1)) {
				case Axiom:
				{
					axiomBlock();
					astFactory.addASTChild(currentAST, returnAST);
					break;
				}
				case Theorem:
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
			} while (true);
			}
			PropFileNode tmp1_AST = null;
			// LT(1) here is the end-of-input token, read before match consumes it, so the root
			// takes that token. On empty input the result is a PropFileNode with no children.
			tmp1_AST = (PropFileNode)astFactory.create(LT(1),"jalrolor.parser.prop.PropFileNode");
			// makeASTRoot puts the new node above every block already added, so the blocks become
			// its children in input order.
			astFactory.makeASTRoot(currentAST, tmp1_AST);
			match(Token.EOF_TYPE);
			file_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = file_AST;
	}
	
	/**
	 * "axiom" followed by one or more named formulas, giving AxiomFactory(namedFormula, ...).
	 */
	public final void axiomBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST axiomBlock_AST = null;
		
		try {      // for error handling
			AxiomFactory tmp2_AST = null;
			// The node is created from LT(1) before match, while the current token is still the
			// keyword; creating it after match would take the next token instead.
			tmp2_AST = (AxiomFactory)astFactory.create(LT(1),"jalrolor.parser.formula.AxiomFactory");
			astFactory.makeASTRoot(currentAST, tmp2_AST);
			match(Axiom);
			{
			// Counts the named formulas read. With a count of 0 the first non-Identifier token
			// throws NoViableAltException, so "axiom" followed directly by "theorem" fails.
			int _cnt6=0;
			_loop6:
			do {
				if ((LA(1)==Identifier)) {
					namedFormula();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					if ( _cnt6>=1 ) { break _loop6; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt6++;
			} while (true);
			}
			axiomBlock_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_1);
		}
		returnAST = axiomBlock_AST;
	}
	
	/**
	 * "theorem" followed by one or more named formulas, giving TheoremFactory(namedFormula, ...).
	 */
	public final void theoremBlock() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST theoremBlock_AST = null;
		
		try {      // for error handling
			TheoremFactory tmp3_AST = null;
			tmp3_AST = (TheoremFactory)astFactory.create(LT(1),"jalrolor.parser.formula.TheoremFactory");
			astFactory.makeASTRoot(currentAST, tmp3_AST);
			match(Theorem);
			{
			// Same count rule as axiomBlock: a theorem block needs at least one named formula.
			int _cnt9=0;
			_loop9:
			do {
				if ((LA(1)==Identifier)) {
					namedFormula();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					if ( _cnt9>=1 ) { break _loop9; } else {throw new NoViableAltException(LT(1), getFilename());}
				}
				
				_cnt9++;
			} while (true);
			}
			theoremBlock_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_1);
		}
		returnAST = theoremBlock_AST;
	}
	
	/**
	 * "name : formula", giving NamedFormulaFactory(IdentifierNode, FormulaFactory), with the node
	 * built from the colon.
	 */
	public final void namedFormula() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST namedFormula_AST = null;
		
		try {      // for error handling
			// The identifier is added first; making the colon node root afterwards pushes the
			// identifier down as its first child, and the formula follows as the second.
			id();
			astFactory.addASTChild(currentAST, returnAST);
			NamedFormulaFactory tmp4_AST = null;
			tmp4_AST = (NamedFormulaFactory)astFactory.create(LT(1),"jalrolor.parser.formula.NamedFormulaFactory");
			astFactory.makeASTRoot(currentAST, tmp4_AST);
			match(Colon);
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			namedFormula_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_2);
		}
		returnAST = namedFormula_AST;
	}
	
	/**
	 * One Identifier token as an IdentifierNode.
	 */
	public final void id() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST id_AST = null;
		
		try {      // for error handling
			IdentifierNode tmp5_AST = null;
			tmp5_AST = (IdentifierNode)astFactory.create(LT(1),"jalrolor.parser.IdentifierNode");
			astFactory.addASTChild(currentAST, tmp5_AST);
			match(Identifier);
			id_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_3);
		}
		returnAST = id_AST;
	}
	
	/**
	 * Every formula, parenthesised ones included, is a FormulaFactory over its connective tree.
	 */
	public final void formula() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formula_AST = null;
		// The root is made with new before any token is read, so it is not built from a token; the
		// connective tree from formulaBinOp becomes its single child.
		astFactory.makeASTRoot(currentAST, new FormulaFactory());
		
		try {      // for error handling
			formulaBinOp();
			astFactory.addASTChild(currentAST, returnAST);
			formula_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_4);
		}
		returnAST = formula_AST;
	}
	
	/**
	 * The rules ending in EOF parse one item and then require end of input; the result is the
	 * item's own tree.
	 */
	public final void namedFormulaEOF() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST namedFormulaEOF_AST = null;
		
		try {      // for error handling
			namedFormula();
			astFactory.addASTChild(currentAST, returnAST);
			// Requiring end of input here turns trailing text after a complete named formula into
			// an error instead of ignoring it.
			match(Token.EOF_TYPE);
			namedFormulaEOF_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = namedFormulaEOF_AST;
	}
	
	/**
	 * Unary formulas joined by binary connectives, all on one level and grouped to the left: "a or b
	 * and c" gives and(or(a, b), c). FormulaFactory.make reorders the tree by operator priority.
	 */
	public final void formulaBinOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaBinOp_AST = null;
		
		try {      // for error handling
			formulaUnOp();
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop17:
			do {
				// The range test assumes the twelve connective types are numbered in one run from
				// And to LeftRightArrow, as the order of _tokenNames shows; any type numbered
				// inside that run enters this switch.
				if (((LA(1) >= And && LA(1) <= LeftRightArrow))) {
					{
					switch ( LA(1)) {
					case And:
					{
						FormulaBinOpFactory tmp7_AST = null;
						tmp7_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						// Each connective becomes root over the tree built so far. For "a or b and
						// c": after a the pair holds a; "or" gives or(a); b gives or(a, b); "and"
						// gives and(or(a, b)); c gives and(or(a, b), c).
						astFactory.makeASTRoot(currentAST, tmp7_AST);
						match(And);
						break;
					}
					case ForslashBackslash:
					{
						FormulaBinOpFactory tmp8_AST = null;
						tmp8_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp8_AST);
						match(ForslashBackslash);
						break;
					}
					case Wedge:
					{
						FormulaBinOpFactory tmp9_AST = null;
						tmp9_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp9_AST);
						match(Wedge);
						break;
					}
					case Or:
					{
						FormulaBinOpFactory tmp10_AST = null;
						tmp10_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp10_AST);
						match(Or);
						break;
					}
					case BackslashForslash:
					{
						FormulaBinOpFactory tmp11_AST = null;
						tmp11_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp11_AST);
						match(BackslashForslash);
						break;
					}
					case Vee:
					{
						FormulaBinOpFactory tmp12_AST = null;
						tmp12_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp12_AST);
						match(Vee);
						break;
					}
					case Implies:
					{
						FormulaBinOpFactory tmp13_AST = null;
						tmp13_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp13_AST);
						match(Implies);
						break;
					}
					case EqualGreaterThan:
					{
						FormulaBinOpFactory tmp14_AST = null;
						tmp14_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp14_AST);
						match(EqualGreaterThan);
						break;
					}
					case RightArrow:
					{
						FormulaBinOpFactory tmp15_AST = null;
						tmp15_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp15_AST);
						match(RightArrow);
						break;
					}
					case Iff:
					{
						FormulaBinOpFactory tmp16_AST = null;
						tmp16_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp16_AST);
						match(Iff);
						break;
					}
					case LessThanEqualGreaterThan:
					{
						FormulaBinOpFactory tmp17_AST = null;
						tmp17_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp17_AST);
						match(LessThanEqualGreaterThan);
						break;
					}
					case LeftRightArrow:
					{
						FormulaBinOpFactory tmp18_AST = null;
						tmp18_AST = (FormulaBinOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaBinOpFactory");
						astFactory.makeASTRoot(currentAST, tmp18_AST);
						match(LeftRightArrow);
						break;
					}
					default:
					{
						// Reached only if a token type inside the tested range has no case above.
						throw new NoViableAltException(LT(1), getFilename());
					}
					}
					}
					// The right operand is a unary formula, not a full formula, so without
					// parentheses the connectives never nest to the right.
					formulaUnOp();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop17;
				}
				
			} while (true);
			}
			formulaBinOp_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_4);
		}
		returnAST = formulaBinOp_AST;
	}
	
	/**
	 * Parses one formula, then requires end of input. For "a b", formulaBinOp stops at b because
	 * it is not a connective, and match(Token.EOF_TYPE) then fails on b.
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
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = formulaEOF_AST;
	}
	
	/**
	 * Any number of negations ("not", the Not sign, '~') over an atomic formula, each a
	 * FormulaUnOpFactory; an atomic formula is passed up unchanged.
	 */
	public final void formulaUnOp() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaUnOp_AST = null;
		
		try {      // for error handling
			switch ( LA(1)) {
			case Not:
			case NotUnicode:
			case Tilde:
			{
				{
				switch ( LA(1)) {
				case Not:
				{
					FormulaUnOpFactory tmp20_AST = null;
					tmp20_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					// The negation node is made root before the recursive call, so "~ ~ a" gives a
					// negation over a negation over the atomic formula; each level has its own
					// ASTPair.
					astFactory.makeASTRoot(currentAST, tmp20_AST);
					match(Not);
					break;
				}
				case NotUnicode:
				{
					FormulaUnOpFactory tmp21_AST = null;
					tmp21_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp21_AST);
					match(NotUnicode);
					break;
				}
				case Tilde:
				{
					FormulaUnOpFactory tmp22_AST = null;
					tmp22_AST = (FormulaUnOpFactory)astFactory.create(LT(1),"jalrolor.parser.formula.FormulaUnOpFactory");
					astFactory.makeASTRoot(currentAST, tmp22_AST);
					match(Tilde);
					break;
				}
				default:
				{
					throw new NoViableAltException(LT(1), getFilename());
				}
				}
				}
				formulaUnOp();
				astFactory.addASTChild(currentAST, returnAST);
				formulaUnOp_AST = (AST)currentAST.root;
				break;
			}
			// These four token types are exactly those that formulaAtomic accepts, so the choice
			// here matches its switch case for case.
			case LParen:
			case True:
			case False:
			case Identifier:
			{
				formulaAtomic();
				astFactory.addASTChild(currentAST, returnAST);
				formulaUnOp_AST = (AST)currentAST.root;
				break;
			}
			default:
			{
				// A formula starting with any other token, such as "and a" or ")", fails here at
				// once.
				throw new NoViableAltException(LT(1), getFilename());
			}
			}
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_5);
		}
		returnAST = formulaUnOp_AST;
	}
	
	/**
	 * FormulaAtomicFactory over '(' formula ')' or an atom. The parentheses are dropped; grouping
	 * survives as the nested FormulaFactory.
	 */
	public final void formulaAtomic() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaAtomic_AST = null;
		// Made root before parsing, like formula's root, so "(a)" yields FormulaAtomicFactory over
		// a FormulaFactory whose own tree holds the inner atom.
		astFactory.makeASTRoot(currentAST, new FormulaAtomicFactory());
		
		try {      // for error handling
			switch ( LA(1)) {
			case LParen:
			{
				// The parentheses are matched but never added as nodes; a missing ")" fails in
				// match.
				match(LParen);
				formula();
				astFactory.addASTChild(currentAST, returnAST);
				match(RParen);
				formulaAtomic_AST = (AST)currentAST.root;
				break;
			}
			case True:
			case False:
			case Identifier:
			{
				atom();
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
			reportError(ex);
			recover(ex,_tokenSet_5);
		}
		returnAST = formulaAtomic_AST;
	}
	
	/**
	 * A PropAtomFactory over an identifier, or over a BoolFactory for "true" or "false".
	 */
	public final void atom() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST atom_AST = null;
		// PropAtomFactory lives in this package, which is why it needs no import, unlike the
		// factories from jalrolor.parser.formula.
		astFactory.makeASTRoot(currentAST, new PropAtomFactory());
		
		try {      // for error handling
			switch ( LA(1)) {
			case Identifier:
			{
				id();
				astFactory.addASTChild(currentAST, returnAST);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case True:
			{
				BoolFactory tmp25_AST = null;
				// True and False both make a BoolFactory. The node is initialised from the current
				// token, so only that token tells the two apart.
				tmp25_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp25_AST);
				match(True);
				atom_AST = (AST)currentAST.root;
				break;
			}
			case False:
			{
				BoolFactory tmp26_AST = null;
				tmp26_AST = (BoolFactory)astFactory.create(LT(1),"jalrolor.parser.formula.BoolFactory");
				astFactory.addASTChild(currentAST, tmp26_AST);
				match(False);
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
			reportError(ex);
			recover(ex,_tokenSet_5);
		}
		returnAST = atom_AST;
	}
	
	/**
	 * One or more formulas separated by ',' under a FormulaSeqFactory.
	 */
	public final void formulaseq() throws RecognitionException, TokenStreamException {
		
		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST formulaseq_AST = null;
		astFactory.makeASTRoot(currentAST, new FormulaSeqFactory());
		
		try {      // for error handling
			formula();
			astFactory.addASTChild(currentAST, returnAST);
			{
			_loop25:
			do {
				// Each comma must be followed by a formula, so a trailing comma as in "a," fails
				// in formula on the token after it.
				if ((LA(1)==Comma)) {
					match(Comma);
					formula();
					astFactory.addASTChild(currentAST, returnAST);
				}
				else {
					break _loop25;
				}
				
			} while (true);
			}
			formulaseq_AST = (AST)currentAST.root;
		}
		catch (RecognitionException ex) {
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = formulaseq_AST;
	}
	
	/**
	 * Parses a comma-separated sequence, then requires end of input; "a, b" gives a
	 * FormulaSeqFactory with two FormulaFactory children.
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
			reportError(ex);
			recover(ex,_tokenSet_0);
		}
		returnAST = formulaseqEOF_AST;
	}
	
	
	/**
	 * Indexed by token type and used for token names in error messages, so entry order must follow
	 * the type numbering shared with JalroLorParserPropTokenTypes. The list also names types this
	 * grammar never matches, such as quantifier and declaration keywords, since the lexer is
	 * shared.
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
	 * Each long holds 64 bits of a BitSet over token types. These sets are passed to recover() as
	 * resynchronisation sets, but reportError always throws first, so their contents are never
	 * read during a parse.
	 */
	private static final long[] mk_tokenSet_0() {
		long[] data = { 2L, 0L};
		return data;
	}
	/**
	 * Passed by file, namedFormulaEOF, formulaEOF, formulaseq and formulaseqEOF.
	 */
	public static final BitSet _tokenSet_0 = new BitSet(mk_tokenSet_0());
	private static final long[] mk_tokenSet_1() {
		long[] data = { 3221225474L, 0L};
		return data;
	}
	/**
	 * Passed by axiomBlock and theoremBlock.
	 */
	public static final BitSet _tokenSet_1 = new BitSet(mk_tokenSet_1());
	private static final long[] mk_tokenSet_2() {
		long[] data = { 8799314247682L, 0L};
		return data;
	}
	/**
	 * Passed by namedFormula.
	 */
	public static final BitSet _tokenSet_2 = new BitSet(mk_tokenSet_2());
	private static final long[] mk_tokenSet_3() {
		long[] data = { 8804217388034L, 0L};
		return data;
	}
	/**
	 * Passed by id.
	 */
	public static final BitSet _tokenSet_3 = new BitSet(mk_tokenSet_3());
	private static final long[] mk_tokenSet_4() {
		long[] data = { 8799918227458L, 0L};
		return data;
	}
	/**
	 * Passed by formula and formulaBinOp.
	 */
	public static final BitSet _tokenSet_4 = new BitSet(mk_tokenSet_4());
	private static final long[] mk_tokenSet_5() {
		long[] data = { 8799922420738L, 0L};
		return data;
	}
	/**
	 * Passed by formulaUnOp, formulaAtomic and atom.
	 */
	public static final BitSet _tokenSet_5 = new BitSet(mk_tokenSet_5());
	
	}
