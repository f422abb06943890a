/*
 * Implements the predicate-logic specification language on top of FormulaBasedLanguage. parse
 * reads a whole input with JalroLorParser and sends each top-level block to the symbol manager
 * (constant, variable and definition blocks) or to the formula manager (axioms and theorems).
 * parseRule, getRuleReturnClass and getRuleSyntax handle the same four extra rule names (atom,
 * term, constant, var), matched case-insensitively, and hand every other name to the superclass,
 * so a rule added to one of them belongs in all three. initManagers creates the PredSymManager and
 * PredFormulaManager that parse uses.
 */
package jalrolor.lang;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;
import java.util.List;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.formula.FormulaException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.PredFormulaManager;
import jalrolor.formula.TypecheckException;
import jalrolor.parser.FileNode;
import jalrolor.parser.JalroLorLexer;
import jalrolor.parser.JalroLorParser;
import jalrolor.parser.SemanticErrorException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.constblock.ConstBlockNode;
import jalrolor.parser.constblock.ConstNode;
import jalrolor.parser.defblock.DefBlockNode;
import jalrolor.parser.formula.AtomFactory;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.TermFactory;
import jalrolor.parser.formula.TheoremFactory;
import jalrolor.parser.varblock.VarBlockNode;
import jalrolor.parser.varblock.VarNode;
import jalrolor.sym.DeclException;
import jalrolor.sym.PredSymManager;
import jalrolor.sym.SymManager;
import jalrolor.sym.Symbol;
import jalrolor.sym.VariableSymbol;

/**
 * A specification language for Predicate Logic.
 * 
 */

public class PredicateLogic extends FormulaBasedLanguage
{
	/** name of this language */
	public static final String name = "Predicate Logic";

	/** 
	 * Creates a Predicate Logic specification language.
	 * 
	 * @param app the parent application
	 */
	public PredicateLogic(ApplicationJalroLor app)
	{
		super(app);
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/** 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#parse(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void parse(String input)
			throws RecognitionException, TokenStreamException
	{
		try
		{
			// A fresh lexer and parser are built on each call, so no parser state carries over
			// between inputs.
			JalroLorParser parser = new JalroLorParser(
					new JalroLorLexer(new StringReader(input)));
			parser.file();

			FileNode fileNode = (FileNode)parser.getAST();
			// Children are handled in file order, and nothing is rolled back: if one child throws,
			// the axioms and symbols of earlier children stay in the managers. A child of any
			// other type ends the loop with InternalException.
			for (JalroLorBaseAST x : (List<JalroLorBaseAST>)fileNode.getChildren())
			{
				if (x instanceof AxiomFactory)
				{
					// The second manager argument is symMgr only while autodeclaration is enabled
					// and null otherwise; the definition branch below follows the same rule.
					SymManager tc = null;
					if (symMgr.isAutodeclEnabled())
						tc = symMgr;

					NamedFormula[] f = ((AxiomFactory)x).getAxioms(symMgr, tc);
					frmMgr.addAxioms(f);
				}
				else if (x instanceof TheoremFactory)
				{
					SymManager tc = null;
					if (symMgr.isAutodeclEnabled())
						tc = symMgr;

					NamedFormula[] f = ((TheoremFactory)x).getTheorems(symMgr, tc);
					// Theorems go through addFormulas with an empty String array as the second
					// argument, while axioms use addAxioms.
					frmMgr.addFormulas(f, new String[0]);
				}
				else if (x instanceof DefBlockNode)
				{
					SymManager tc = null;
					if (symMgr.isAutodeclEnabled())
						tc = symMgr;

					((DefBlockNode)x).getDefinitions(symMgr, tc);
				}
				else if (x instanceof ConstBlockNode)
				{
					// Declarations from constant and variable blocks are added directly to symMgr,
					// without the autodeclaration check the formula branches make.
					Symbol[] c = ((ConstBlockNode)x).getDeclarations();
					symMgr.addSymbols(c);
				}
				else if (x instanceof VarBlockNode)
				{
					VariableSymbol[] v = ((VarBlockNode)x).getDeclarations();
					symMgr.addSymbols(v);
				}
				else
					throw new InternalException(InternalException.LANG_AST_INVALID);
			}
		}
		catch (FormulaException ex)
		{
			// Formula, typecheck and declaration errors are rethrown as SemanticErrorException
			// carrying only the message text, so callers see one error type for semantic problems;
			// the original exception is not attached.
			throw new SemanticErrorException(ex.getMessage());
		}
		catch (TypecheckException ex)
		{
			throw new SemanticErrorException(ex.getMessage());
		}
		catch (DeclException ex)
		{
			throw new SemanticErrorException(ex.getMessage());
		}
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#parseRule(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public JalroLorBaseAST parseRule(String rule, String input)
			throws RecognitionException, TokenStreamException, LanguageException
	{
		JalroLorParser parser = new JalroLorParser(
				new JalroLorLexer(new StringReader(input)));

		// Rule names are compared case-insensitively, so "ATOM" and "atom" both select atomEOF.
		if (rule.equalsIgnoreCase("atom"))
			parser.atomEOF();
		else if (rule.equalsIgnoreCase("term"))
			parser.termEOF();
		else if (rule.equalsIgnoreCase("constant"))
			parser.constantEOF();
		else if (rule.equalsIgnoreCase("var"))
			parser.varEOF();
		else
		{
			// Names not matched here go to the superclass with the raw input; the parser built
			// above is then left unused.
			return super.parseRule(rule, input);
		}
		return (JalroLorBaseAST)parser.getAST();
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#getRuleReturnClass(java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Class getRuleReturnClass(String rule)
	{
		Class c = null;

		// overload some special cases
		if (rule.equalsIgnoreCase("atom"))
		{
			c = AtomFactory.class;
		}
		else if (rule.equalsIgnoreCase("term"))
		{
			c = TermFactory.class;
		}
		else if (rule.equalsIgnoreCase("constant"))
		{
			c = ConstNode.class;
		}
		else if (rule.equalsIgnoreCase("var"))
		{
			c = VarNode.class;
		}
		else
		{
			// default case
			c = super.getRuleReturnClass(rule);
		}

		return c;
	}

	/**
	 * @see jalrolor.lang.SpecificationLanguage#getRuleSyntax(java.lang.String)
	 */
	@Override
	public String getRuleSyntax(String rule)
	{
		// overload some special cases
		if (rule.equalsIgnoreCase("atom"))
		{
			// Syntax strings are HTML-escaped, so angle brackets appear as entities. The constant
			// case returns a table whose first row opens the "(" group and whose later rows each
			// add one "|" alternative.
			return "&lt;atom&gt;";
		}
		else if (rule.equalsIgnoreCase("term"))
		{
			return "&lt;term&gt;";
		}
		else if (rule.equalsIgnoreCase("constant"))
		{
			// &lt;idseq&gt; : (&lt;id&gt; | type | type from &lt;id&gt; | [&lt;idseq&gt;->&lt;id&gt;] | pred [&lt;idseq&gt;])
			return Command.table(Command.tr(Command.td(idSeqSyntax()+Command.lit(" : "))
										+Command.td(Command.meta("(")+"&lt;id&gt;")) +
								Command.tr(Command.td("")
										+Command.td(Command.meta("|")+Command.lit("type"))) +
								Command.tr(Command.td("")
										+Command.td(Command.meta("|")+Command.lit("type from ")+"&lt;id&gt;")) +
								Command.tr(Command.td("")
										+Command.td(Command.meta("|")+Command.lit("[")+idSeqSyntax()+Command.lit("->")+"&lt;id&gt;"+Command.lit("]")))+
								Command.tr(Command.td("")
										+Command.td(Command.meta("|")+Command.lit("pred [")+idSeqSyntax()+Command.lit("]")+
										Command.meta(")"))));
		}
		else if (rule.equalsIgnoreCase("var"))
		{
			// &lt;idseq&gt; : &lt;id&gt;
			return idSeqSyntax()
					+ Command.lit(" : ")
					+ "&lt;id&gt;";
		}
		else
		{
			return super.getRuleSyntax(rule);
		}
	}

	/** 
	 * @see jalrolor.lang.FormulaBasedLanguage#parseFormula(java.lang.String)
	 */
	@Override
	public FormulaFactory parseFormula(String input)
			throws RecognitionException, TokenStreamException
	{
		// The cast throws ClassCastException if the parsed root is not a FormulaFactory.
		return (FormulaFactory)parseInput("formula", input);
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#initManagers()
	 */
	@Override
	protected final void initManagers()
	{
		// The symbol manager is created first because the formula manager takes it, together with
		// this language, in its constructor; the cast is needed because the field is typed as
		// SymManager.
		symMgr = new PredSymManager(app);
		frmMgr = new PredFormulaManager(app, (PredSymManager)symMgr, this);
	}

	/** 
	 * @see jalrolor.lang.FormulaBasedLanguage#parseInput(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final JalroLorBaseAST parseInput(
			String initRule, String input)
			throws RecognitionException, TokenStreamException
	{
		JalroLorParser parser = new JalroLorParser(
				new JalroLorLexer(new StringReader(input)));

		// An unrecognized initRule runs no parser rule, so the input is not parsed before getAST
		// is called.
		if (initRule.equalsIgnoreCase("formula"))
			parser.formulaEOF();
		else if (initRule.equalsIgnoreCase("formulaseq"))
			parser.formulaseqEOF();
		else if (initRule.equalsIgnoreCase("namedFormula"))
			parser.namedFormulaEOF();

		return (JalroLorBaseAST)parser.getAST();
	}
}
