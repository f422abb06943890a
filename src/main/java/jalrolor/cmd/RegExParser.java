/*
 * Turns a token stream into a tree of node classes from jalrolor.cmd.ast by recursive descent with
 * one token of lookahead. parseRule reads a name, a bracketed pattern and an optional return type.
 * The pattern is parsed by parseAlternation, which calls parseConcatenation, which calls
 * parseAtom, and parenthesised groups recurse back into parseAlternation. parseQualifiedName is a
 * separate entry point for a name with at most one dot. Each rule leaves its subtree in the
 * inherited returnAST field, which the caller must attach before calling another rule overwrites
 * it, and which ANTLR's getAST() returns after a public entry point. Any recognition error becomes
 * a RuntimeException through reportError, so parsing stops at the first bad token.
 */
package jalrolor.cmd;

import antlr.ASTFactory;
import antlr.ASTPair;
import antlr.NoViableAltException;
import antlr.RecognitionException;
import antlr.TokenStreamException;
import antlr.TokenStream;
import antlr.collections.AST;
import antlr.collections.impl.BitSet;

import java.util.Hashtable;

import jalrolor.cmd.ast.AlterRegExNode;
import jalrolor.cmd.ast.ConcatRegExNode;
import jalrolor.cmd.ast.IdentifierRegExNode;
import jalrolor.cmd.ast.LiteralRegExNode;
import jalrolor.cmd.ast.NameQualifierRegExNode;
import jalrolor.cmd.ast.OptionRegExNode;
import jalrolor.cmd.ast.ParamRegExNode;
import jalrolor.cmd.ast.PlusRegExNode;
import jalrolor.cmd.ast.ReferenceRegExNode;
import jalrolor.cmd.ast.RetRegExNode;
import jalrolor.cmd.ast.StarRegExNode;

/**
 * Implementing the token-type interface lets the rules use constants such as Identifier and EOF
 * unqualified.
 */
final class RegExParser extends antlr.LLkParser       implements JalroLorRegExParserTokenTypes
 {

    /**
     * Indexed by token type, so entry n names type n in error messages; entries must stay in
     * token-type order.
     */
    private static String[] tokenLabels =
        new String[] {
            "<0>",
            "EOF",
            "<2>",
            "NULL_TREE_LOOKAHEAD",
            "Fun",
            "Bar",
            "Blank",
            "Question",
            "Star",
            "Plus",
            "Colon",
            "Identifier",
            "Literal",
            "Dot",
            "LBrack",
            "RBrack",
            "LParen",
            "RParen"
        };

    /**
     * ANTLR BitSet sets bit n for token type n, so 0x2 holds only type 1, EOF; these sets list the
     * tokens that may follow each rule and are handed to recover.
     */
    private static BitSet eofFollow =
        new BitSet(
            new long[] { 0x2, 0x0 });
    /**
     * 0x52 sets bits 1, 4 and 6, which are EOF, Fun and Blank: the tokens that may follow the
     * bracketed parameter part.
     */
    private static BitSet topFollow =
        new BitSet(
            new long[] { 0x52, 0x0 });
    private static BitSet groupEndFollow =
        new BitSet(
            new long[] { 0x28000, 0x0 });
    private static BitSet alternationFollow =
        new BitSet(
            new long[] { 0x28020, 0x0 });
    private static BitSet concatenationFollow =
        new BitSet(
            new long[] { 0x28060, 0x0 });
    /**
     * 0x283E0 sets bits 5 to 9, 15 and 17: Bar, Blank, Question, Star, Plus, RBrack and RParen,
     * the tokens that may follow an atom.
     */
    private static BitSet atomFollow =
        new BitSet(
            new long[] { 0x283E0, 0x0 });
    
    /**
     * Replaces ANTLR's print-and-continue reporting, so every rule's error handler ends parsing
     * with a RuntimeException that carries only the message.
     */
    @Override
    public final void reportError(RecognitionException ex) {
        throw new RuntimeException(ex.getMessage());
    }


    /**
     * Maps token types 4 to 13 to node classes so the factory can build typed nodes; each rule
     * also names the class explicitly when it creates a node.
     */
    private RegExParser(TokenStream lexer, int lokahead) {
        // Fixed lookahead of one token; the only place needing three tokens is the predicate in
        // parseAtom.
        super(lexer,1);
        tokenNames = tokenLabels;
        tokenTypeToASTClassMap = new Hashtable();
        tokenTypeToASTClassMap.put(new Integer(4), RetRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(5), AlterRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(6), ConcatRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(7), OptionRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(8), StarRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(9), PlusRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(10), ReferenceRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(11), IdentifierRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(12), LiteralRegExNode.class);
        tokenTypeToASTClassMap.put(new Integer(13), NameQualifierRegExNode.class);
        astFactory = new ASTFactory(getTokenTypeToASTClassMap());
    }
    
    public RegExParser(TokenStream lexer) {
        this(lexer, 1);
    }
    
    /**
     * Accepts Identifier [Blank] LBrack [alternation] RBrack [Blank] [Fun [Blank] Identifier] EOF,
     * and yields a ParamRegExNode tree, or a RetRegExNode above it when a return type is given.
     */
    public final void parseRule() throws RecognitionException, TokenStreamException {

		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST r_AST = null;
		
		try {      // for error handling
			{
				
				
				returnAST = null;
				// A separate pair keeps the name and pattern in their own subtree, so the later
				// RetRegExNode root takes that whole subtree as one child.
				ASTPair currentAST1 = new ASTPair();
				AST r_AST1 = null;
				
				try {      // for error handling
					{
						IdentifierRegExNode nameNode = null;
						nameNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
						astFactory.addASTChild(currentAST1, nameNode);
						match(Identifier);
						{
							// A single optional Blank may sit between the name and the bracket;
							// any other token there is an error.
							switch ( LA(1)) {
							case JalroLorRegExParserTokenTypes.Blank:
							{
								match(JalroLorRegExParserTokenTypes.Blank);
								break;
							}
							case JalroLorRegExParserTokenTypes.LBrack:
							{
								break;
							}
							default:
							{
								throw new NoViableAltException(LT(1), getFilename());
							}
							 }
						}
						ParamRegExNode paramNode = null;
						paramNode = (ParamRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.ParamRegExNode");
						// ParamRegExNode becomes root and the already added name node becomes its
						// first child; the pattern, if present, becomes the second.
						astFactory.makeASTRoot(currentAST1, paramNode);
						match(JalroLorRegExParserTokenTypes.LBrack);
						{
						// Empty brackets are allowed and leave the ParamRegExNode with only the
						// name as a child.
						switch ( LA(1)) {
						case JalroLorRegExParserTokenTypes.Literal:
						case JalroLorRegExParserTokenTypes.Identifier:
						case JalroLorRegExParserTokenTypes.LParen:
						{
							parseAlternation();
							astFactory.addASTChild(currentAST1, returnAST);
							break;
						}
						case JalroLorRegExParserTokenTypes.RBrack:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
						}
						match(JalroLorRegExParserTokenTypes.RBrack);
					}
					r_AST1 = (AST) currentAST1.root;
				}
				catch (RecognitionException ex) {
					if (inputState.guessing == 0) {
						reportError(ex);
						recover(ex,topFollow);
					} else {
						throw ex;
					}
				}
				returnAST = r_AST1;
			}
			astFactory.addASTChild(currentAST, returnAST);
			{
			// One optional Blank may follow the closing bracket, before either Fun or the end of
			// input.
			switch ( LA(1)) {
			case JalroLorRegExParserTokenTypes.EOF:
			case JalroLorRegExParserTokenTypes.Fun:
			{
				break;
			}
			case JalroLorRegExParserTokenTypes.Blank:
			{
				match(JalroLorRegExParserTokenTypes.Blank);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			{
			switch ( LA(1)) {
			case JalroLorRegExParserTokenTypes.EOF:
			{
				break;
			}
			case JalroLorRegExParserTokenTypes.Fun:
			{
				RetRegExNode retNode = null;
				retNode = (RetRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.RetRegExNode");
				// The parameter subtree becomes the first child of RetRegExNode and the
				// return-type identifier the second, giving Ret(Param(name, pattern), type).
				astFactory.makeASTRoot(currentAST, retNode);
				match(JalroLorRegExParserTokenTypes.Fun);
				{
					switch ( LA(1)) {
					case JalroLorRegExParserTokenTypes.Blank:
					{
						match(JalroLorRegExParserTokenTypes.Blank);
						break;
					}
					case JalroLorRegExParserTokenTypes.Identifier:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					 }
				}
				IdentifierRegExNode retTypeNode = null;
				retTypeNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
				astFactory.addASTChild(currentAST, retTypeNode);
				match(Identifier);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			// Trailing tokens after the rule are rejected here rather than ignored.
			match(EOF);
			r_AST = (AST) currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				recover(ex,eofFollow);
			} else {
				throw ex;
			}
		}
		returnAST = r_AST;
	}

    /**
     * Parses concatenation [Bar alternation]; the right recursion nests to the right, so a|b|c
     * becomes Alter(a, Alter(b, c)).
     */
    private void parseAlternation() throws RecognitionException, TokenStreamException {      // LL(k) rule


		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST r_AST = null;
		
		try {      // for error handling
			parseConcatenation();
			astFactory.addASTChild(currentAST, returnAST);
			{
			switch ( LA(1)) {
			case JalroLorRegExParserTokenTypes.Bar:
			{
				AlterRegExNode alterNode = null;
				alterNode = (AlterRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.AlterRegExNode");
				// The left concatenation, already added, becomes the first child of the
				// AlterRegExNode, and the recursive result becomes the second.
				astFactory.makeASTRoot(currentAST, alterNode);
				match(JalroLorRegExParserTokenTypes.Bar);
				parseAlternation();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			// An alternation may end only at a closing parenthesis or bracket, the two places it
			// is called from.
			case JalroLorRegExParserTokenTypes.RParen:
			case JalroLorRegExParserTokenTypes.RBrack:
			{
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			r_AST = (AST) currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				recover(ex,groupEndFollow);
			} else {
				throw ex;
			}
		}
		returnAST = r_AST;
	}
    
    /**
     * Parses an atom with at most one postfix operator, then optionally Blank and another
     * concatenation, so a* b c becomes Concat(Star(a), Concat(b, c)).
     */
    private void parseConcatenation() throws RecognitionException, TokenStreamException {      // LL(k) rule

		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST r_AST = null;
		
		try {      // for error handling
			{
				
				
				returnAST = null;
				// The inner pair scopes makeASTRoot to the atom alone, so a postfix node wraps
				// only that atom and not the concatenation around it.
				ASTPair currentAST1 = new ASTPair();
				AST r_AST1 = null;
				
				try {      // for error handling
					parseAtom();
					astFactory.addASTChild(currentAST1, returnAST);
					{
						// Only one postfix is read, so a*? fails: after Star the outer switch sees
						// Question, which it does not accept.
						switch ( LA(1)) {
						case JalroLorRegExParserTokenTypes.Bar:
						case JalroLorRegExParserTokenTypes.Blank:
						case JalroLorRegExParserTokenTypes.RBrack:
						case JalroLorRegExParserTokenTypes.RParen:
						{
							break;
						}
						case JalroLorRegExParserTokenTypes.Question:
						{
							OptionRegExNode optionNode = null;
							optionNode = (OptionRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.OptionRegExNode");
							astFactory.makeASTRoot(currentAST1, optionNode);
							match(JalroLorRegExParserTokenTypes.Question);
							break;
						}
						case JalroLorRegExParserTokenTypes.Star:
						{
							StarRegExNode starNode = null;
							starNode = (StarRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.StarRegExNode");
							astFactory.makeASTRoot(currentAST1, starNode);
							match(JalroLorRegExParserTokenTypes.Star);
							break;
						}
						case JalroLorRegExParserTokenTypes.Plus:
						{
							PlusRegExNode plusNode = null;
							plusNode = (PlusRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.PlusRegExNode");
							astFactory.makeASTRoot(currentAST1, plusNode);
							match(JalroLorRegExParserTokenTypes.Plus);
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						 }
					}
					r_AST1 = (AST) currentAST1.root;
				}
				catch (RecognitionException ex) {
					if (inputState.guessing == 0) {
						reportError(ex);
						recover(ex,concatenationFollow);
					} else {
						throw ex;
					}
				}
				returnAST = r_AST1;
			}
			astFactory.addASTChild(currentAST, returnAST);
			{
			switch ( LA(1)) {
			case JalroLorRegExParserTokenTypes.Bar:
			case JalroLorRegExParserTokenTypes.RParen:
			case JalroLorRegExParserTokenTypes.RBrack:
			{
				break;
			}
			case JalroLorRegExParserTokenTypes.Blank:
			{
				// Blank is the concatenation operator, so a Blank before Bar starts a
				// concatenation whose next atom then sees Bar and throws.
				ConcatRegExNode concatNode = null;
				concatNode = (ConcatRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.ConcatRegExNode");
				astFactory.makeASTRoot(currentAST, concatNode);
				match(JalroLorRegExParserTokenTypes.Blank);
				parseConcatenation();
				astFactory.addASTChild(currentAST, returnAST);
				break;
			}
			default:
			{
				throw new NoViableAltException(LT(1), getFilename());
			}
			 }
			}
			r_AST = (AST) currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				recover(ex,alternationFollow);
			} else {
				throw ex;
			}
		}
		returnAST = r_AST;
	}
    
    /**
     * Parses one of three forms: Identifier Colon Identifier as a reference, an optional
     * Identifier Colon before a Literal, or a parenthesised alternation.
     */
    private void parseAtom() throws RecognitionException, TokenStreamException {      // LL(k) rule


		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST r_AST = null;
		
		try {      // for error handling
			boolean referenceMatched = false;
			{
				// syntactic predicate: look ahead for "Identifier Colon Identifier"
				if ((LA(1)==Identifier)) {
					// Both the reference and the qualified literal start with Identifier Colon, so
					// one token cannot choose between them; the predicate tries three tokens and
					// then rewinds.
					int marker = mark();
					referenceMatched = true;
					// While guessing is above zero, the handlers rethrow instead of reporting, so
					// a failed match here only sets referenceMatched to false.
					inputState.guessing++;
					try {
						{
							match(Identifier);
							match(Colon);
							match(Identifier);
						}
					}
					catch (RecognitionException pe) {
						referenceMatched = false;
					}
					// Rewinding returns the input to the first Identifier so the chosen branch
					// reads the same tokens again and builds nodes for them.
					rewind(marker);
inputState.guessing--;
				}
			}
			if ( referenceMatched ) {
				
				
				returnAST = null;
				ASTPair currentAST1 = new ASTPair();
				AST r_AST1 = null;
				
				try {      // for error handling
					{
						IdentifierRegExNode qualifierNode = null;
						qualifierNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
						astFactory.addASTChild(currentAST1, qualifierNode);
						match(Identifier);
						ReferenceRegExNode referenceNode = null;
						referenceNode = (ReferenceRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.ReferenceRegExNode");
						// ReferenceRegExNode becomes root over the first identifier and then gains
						// the second, so x:y gives Reference(x, y).
						astFactory.makeASTRoot(currentAST1, referenceNode);
						match(Colon);
						IdentifierRegExNode referencedNode = null;
						referencedNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
						astFactory.addASTChild(currentAST1, referencedNode);
						match(Identifier);
					}
					r_AST1 = (AST) currentAST1.root;
				}
				catch (RecognitionException ex) {
					if (inputState.guessing == 0) {
						reportError(ex);
						recover(ex,atomFollow);
					} else {
						throw ex;
					}
				}
				returnAST = r_AST1;
				astFactory.addASTChild(currentAST, returnAST);
				r_AST = (AST) currentAST.root;
			}
			else if ((LA(1)==Identifier||LA(1)==Literal)) {
				
				
				returnAST = null;
				ASTPair currentAST2 = new ASTPair();
				AST r_AST2 = null;
				
				try {      // for error handling
					{
						// An Identifier reaching this branch must be followed by Colon and a
						// Literal, so a bare identifier is not a valid atom.
						switch ( LA(1)) {
						case JalroLorRegExParserTokenTypes.Identifier:
						{
							IdentifierRegExNode qualifierNode = null;
							qualifierNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
							astFactory.addASTChild(currentAST2, qualifierNode);
							match(Identifier);
							match(Colon);
							break;
						}
						case JalroLorRegExParserTokenTypes.Literal:
						{
							break;
						}
						default:
						{
							throw new NoViableAltException(LT(1), getFilename());
						}
						}
					}
					LiteralRegExNode literalNode = null;
					literalNode = (LiteralRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.LiteralRegExNode");
					// LiteralRegExNode becomes root, with the qualifier identifier as its only
					// child when one was read, and no children for a bare Literal.
					astFactory.makeASTRoot(currentAST2, literalNode);
					match(Literal);
					r_AST2 = (AST) currentAST2.root;
				}
				catch (RecognitionException ex) {
					if (inputState.guessing == 0) {
						reportError(ex);
						recover(ex,atomFollow);
					} else {
						throw ex;
					}
				}
				returnAST = r_AST2;
				astFactory.addASTChild(currentAST, returnAST);
				r_AST = (AST) currentAST.root;
			}
			else if ((LA(1)==LParen)) {
				// The parentheses make no node of their own; the group's alternation subtree is
				// attached directly.
				match(LParen);
				parseAlternation();
				astFactory.addASTChild(currentAST, returnAST);
				match(RParen);
				r_AST = (AST) currentAST.root;
			}
			else {
				throw new NoViableAltException(LT(1), getFilename());
			}
			
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				recover(ex,atomFollow);
			} else {
				throw ex;
			}
		}
		returnAST = r_AST;
	}
    
    /**
     * Accepts Identifier, or Identifier Dot [Blank] Identifier, giving one IdentifierRegExNode or
     * NameQualifierRegExNode(first, second).
     */
    public final void parseQualifiedName() throws RecognitionException, TokenStreamException {

		returnAST = null;
		ASTPair currentAST = new ASTPair();
		AST r_AST = null;
		
		try {      // for error handling
			{
				
				
				IdentifierRegExNode nameNode = null;
				nameNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
				astFactory.addASTChild(currentAST, nameNode);
				match(Identifier);
				{
					switch ( LA(1)) {
					case JalroLorRegExParserTokenTypes.Dot:
					{
						NameQualifierRegExNode qualifierNode = null;
						qualifierNode = (NameQualifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.NameQualifierRegExNode");
						// The first identifier becomes the first child of NameQualifierRegExNode,
						// and the member identifier after the dot becomes the second.
						astFactory.makeASTRoot(currentAST, qualifierNode);
						match(Dot);
						{
							switch ( LA(1)) {
							case JalroLorRegExParserTokenTypes.Blank:
							{
								match(JalroLorRegExParserTokenTypes.Blank);
								break;
							}
							case JalroLorRegExParserTokenTypes.Identifier:
							{
								break;
							}
							default:
							{
								throw new NoViableAltException(LT(1), getFilename());
							}
							 }
						}
						IdentifierRegExNode memberNode = null;
						memberNode = (IdentifierRegExNode)astFactory.create(LT(1),"jalrolor.cmd.ast.IdentifierRegExNode");
						astFactory.addASTChild(currentAST, memberNode);
						match(Identifier);
						// Only one dot level is accepted: a.b.c fails here because the second Dot
						// is not EOF.
						if (LA(1) != EOF) {
							throw new NoViableAltException(LT(1), getFilename());
						}
						break;
					}
					// EOF is checked but not consumed in either branch, unlike parseRule, which
					// matches it.
					case EOF:
					{
						break;
					}
					default:
					{
						throw new NoViableAltException(LT(1), getFilename());
					}
					 }
				}
			}
			r_AST = (AST) currentAST.root;
		}
		catch (RecognitionException ex) {
			if (inputState.guessing == 0) {
				reportError(ex);
				recover(ex,eofFollow);
			} else {
				throw ex;
			}
		}
		returnAST = r_AST;
	}
    
}
