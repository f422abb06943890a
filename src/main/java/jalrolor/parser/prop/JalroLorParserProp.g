// ANTLR 2.7.7 grammar of the propositional logic parser. JalroLorParserProp.java is generated
// from it, with the token numbers of the shared JalroLorLexer imported from
// JalroLorParserTokenTypes.txt (ANTLR looks for it in the working directory), by running in this
// directory:
//   java -cp antlr-2.7.7.jar antlr.Tool -o OUTDIR JalroLorParserProp.g
// Only JalroLorParserProp.java is taken over, tidied (imports, short casts, Javadoc indent); the
// generated JalroLorParserPropTokenTypes.java has the same numbers as the checked-in one.

header {
package jalrolor.parser.prop;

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
}

/**
 * Parser for Propositional Logic over the shared JalroLorLexer: axiom and theorem blocks of named
 * formulas built from atoms, "true", "false", negation and the binary connectives. There are no
 * quantifiers, predicates or declaration blocks.
 */
class JalroLorParserProp extends Parser;
options {
	k = 1;
	importVocab = JalroLorParser;
	buildAST = true;
}

{
	/**
	 * Any recognition error ends the parse at once with a SyntaxErrorException carrying the
	 * message, the column and the line, so the recover() calls after it never run.
	 */
	@Override
	public void reportError(RecognitionException e)
	{
		throw new SyntaxErrorException(e.getMessage(), e.getColumn(), e.getLine());
	}
}

/**
 * Any number of axiom and theorem blocks, then end of input. The PropFileNode is built from the
 * end-of-input token and made the root over every block parsed before it.
 */
file
	:	( axiomBlock | theoremBlock )*
		EOF^<AST=jalrolor.parser.prop.PropFileNode>
	;

/**
 * "axiom" followed by one or more named formulas, giving AxiomFactory(namedFormula, ...).
 */
axiomBlock
	:	Axiom^<AST=jalrolor.parser.formula.AxiomFactory> ( namedFormula )+
	;

/**
 * "theorem" followed by one or more named formulas, giving TheoremFactory(namedFormula, ...).
 */
theoremBlock
	:	Theorem^<AST=jalrolor.parser.formula.TheoremFactory> ( namedFormula )+
	;

/**
 * "name : formula", giving NamedFormulaFactory(IdentifierNode, FormulaFactory), with the node
 * built from the colon.
 */
namedFormula
	:	id Colon^<AST=jalrolor.parser.formula.NamedFormulaFactory> formula
	;

/**
 * The rules ending in EOF parse one item and then require end of input; the result is the
 * item's own tree.
 */
namedFormulaEOF
	:	namedFormula EOF!
	;

/**
 * Every formula, parenthesised ones included, is a FormulaFactory over its connective tree.
 */
formula
	{ astFactory.makeASTRoot(currentAST, new FormulaFactory()); }
	:	formulaBinOp
	;

formulaEOF
	:	formula EOF!
	;

/**
 * Unary formulas joined by binary connectives, all on one level and grouped to the left: "a or b
 * and c" gives and(or(a, b), c). FormulaFactory.make reorders the tree by operator priority.
 */
formulaBinOp
	:	formulaUnOp
		(	(	And^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	ForslashBackslash^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	Wedge^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	Or^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	BackslashForslash^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	Vee^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	Implies^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	EqualGreaterThan^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	RightArrow^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	Iff^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	LessThanEqualGreaterThan^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			|	LeftRightArrow^<AST=jalrolor.parser.formula.FormulaBinOpFactory>
			)
			formulaUnOp
		)*
	;

/**
 * Any number of negations ("not", the Not sign, '~') over an atomic formula, each a
 * FormulaUnOpFactory; an atomic formula is passed up unchanged.
 */
formulaUnOp
	:	(	Not^<AST=jalrolor.parser.formula.FormulaUnOpFactory>
		|	NotUnicode^<AST=jalrolor.parser.formula.FormulaUnOpFactory>
		|	Tilde^<AST=jalrolor.parser.formula.FormulaUnOpFactory>
		)
		formulaUnOp
	|	formulaAtomic
	;

/**
 * FormulaAtomicFactory over '(' formula ')' or an atom. The parentheses are dropped; grouping
 * survives as the nested FormulaFactory.
 */
formulaAtomic
	{ astFactory.makeASTRoot(currentAST, new FormulaAtomicFactory()); }
	:	LParen! formula RParen!
	|	atom
	;

/**
 * A PropAtomFactory over an identifier, or over a BoolFactory for "true" or "false".
 */
atom
	{ astFactory.makeASTRoot(currentAST, new PropAtomFactory()); }
	:	id
	|	True<AST=jalrolor.parser.formula.BoolFactory>
	|	False<AST=jalrolor.parser.formula.BoolFactory>
	;

/**
 * One Identifier token as an IdentifierNode.
 */
id
	:	Identifier<AST=jalrolor.parser.IdentifierNode>
	;

/**
 * One or more formulas separated by ',' under a FormulaSeqFactory.
 */
formulaseq
	{ astFactory.makeASTRoot(currentAST, new FormulaSeqFactory()); }
	:	formula ( Comma! formula )*
	;

formulaseqEOF
	:	formulaseq EOF!
	;
