/*
 * Implements the QBF specification language on top of FormulaBasedLanguage, using the
 * JalroLorParserQBF grammar with the shared JalroLorLexer. parse accepts only axiom and theorem
 * blocks and passes their formulas to a QBFFormulaManager bound to a QBFSymManager. The "atom"
 * rule is overridden in parseRule, getRuleReturnClass and getRuleSyntax, and all other rule names
 * fall through to the superclass. initManagers must set up both manager fields, because parse and
 * reset use them.
 */
package jalrolor.lang;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;
import java.util.List;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.formula.FormulaException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypecheckException;
import jalrolor.formula.qbf.QBFFormulaManager;
import jalrolor.parser.JalroLorLexer;
import jalrolor.parser.SemanticErrorException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.TheoremFactory;
import jalrolor.parser.qbf.JalroLorParserQBF;
import jalrolor.parser.qbf.QBFAtomFactory;
import jalrolor.parser.qbf.QBFFileNode;
import jalrolor.sym.qbf.QBFSymManager;

/**
 * A specification language for Quantified Boolean Formulas (QBF).
 * 
 */

public class QBF extends FormulaBasedLanguage
{
	/** name of the language */
	public static final String name = "QBF*";

	/** 
	 * Creates a QBF specification language.
	 * 
	 * @param app the parent application
	 */
	public QBF(ApplicationJalroLor app)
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
			// A fresh parser for the QBF grammar is built on each call, sharing the common lexer.
			JalroLorParserQBF parser = new JalroLorParserQBF(
					new JalroLorLexer(new StringReader(input)));
			parser.file();
			
			QBFFileNode fileNode = (QBFFileNode)parser.getAST();
			for (JalroLorBaseAST x : (List<JalroLorBaseAST>)fileNode.getChildren())
			{
				if (x instanceof AxiomFactory)
				{
					// symMgr serves as both manager arguments for axioms and theorems alike.
					NamedFormula[] f = ((AxiomFactory)x).getAxioms(symMgr, symMgr);
					frmMgr.addAxioms(f);
				}
				else if (x instanceof TheoremFactory)
				{
					NamedFormula[] f = ((TheoremFactory)x).getTheorems(symMgr, symMgr);
					// Theorems are added with an empty String array as the second argument;
					// children are handled in file order, with no rollback if a later child
					// throws.
					frmMgr.addFormulas(f, new String[0]);
				}
				else
					throw new InternalException(InternalException.LANG_AST_INVALID);
			}
		}
		catch (FormulaException ex)
		{
			// Formula and typecheck errors reach callers as SemanticErrorException carrying only
			// the message text.
			throw new SemanticErrorException(ex.getMessage());
		}
		catch (TypecheckException ex)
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
		JalroLorParserQBF parser = new JalroLorParserQBF(
				new JalroLorLexer(new StringReader(input)));

		// Only "atom" is parsed with the QBF grammar; it is matched case-insensitively.
		if (rule.equalsIgnoreCase("atom"))
			parser.atomEOF();
		else
		{
			// Other rule names are parsed again by the superclass from the raw input, and the QBF
			// parser built above goes unused.
			return super.parseRule(rule, input);
		}
		return (JalroLorBaseAST)parser.getAST();
	}

	/** 
	 * @see jalrolor.lang.FormulaBasedLanguage#parseFormula(java.lang.String)
	 */
	@Override
	public FormulaFactory parseFormula(String input)
			throws RecognitionException, TokenStreamException
	{
		return (FormulaFactory)parseInput("formula", input);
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
			// The atom case maps to QBFAtomFactory, the node type atomEOF produces, so callers
			// narrowing the AST from parseRule get the QBF-specific factory instead of the
			// superclass answer.
			c = QBFAtomFactory.class;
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
			// Only the atom syntax is overridden; other rules keep the superclass text.
			return "&lt;atom&gt;";
		}
		else
		{
			return super.getRuleSyntax(rule);
		}
	}

	/** 
	 * @see jalrolor.lang.SpecificationLanguage#initManagers()
	 */
	@Override
	protected final void initManagers()
	{
		// The symbol manager comes first because QBFFormulaManager's constructor needs it; the
		// cast is required because the field is typed as SymManager.
		symMgr = new QBFSymManager(app);
		frmMgr = new QBFFormulaManager(app, (QBFSymManager)symMgr, this);
	}

	/** 
	 * @see jalrolor.lang.FormulaBasedLanguage#parseInput(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final JalroLorBaseAST parseInput(String initRule, String input)
			throws RecognitionException, TokenStreamException
	{
		JalroLorParserQBF parser = new JalroLorParserQBF(
				new JalroLorLexer(new StringReader(input)));

		// Any initRule other than these three runs no parser rule, so the input is not parsed.
		if (initRule.equalsIgnoreCase("formula"))
			parser.formulaEOF();
		else if (initRule.equalsIgnoreCase("formulaseq"))
			parser.formulaseqEOF();
		else if (initRule.equalsIgnoreCase("namedFormula"))
			parser.namedFormulaEOF();

		return (JalroLorBaseAST)parser.getAST();
	}
}
