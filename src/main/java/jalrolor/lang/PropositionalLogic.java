/*
 * Implements the propositional-logic specification language on top of FormulaBasedLanguage, using
 * the JalroLorParserProp grammar with the shared JalroLorLexer. parse accepts only axiom and
 * theorem blocks and hands their formulas to a PropFormulaManager that initManagers binds to a
 * PropSymManager. parseRule, getRuleReturnClass and getRuleSyntax are not overridden, so rule
 * handling comes entirely from the superclass.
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
import jalrolor.formula.prop.PropFormulaManager;
import jalrolor.parser.JalroLorLexer;
import jalrolor.parser.SemanticErrorException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.AxiomFactory;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.TheoremFactory;
import jalrolor.parser.prop.PropFileNode;
import jalrolor.parser.prop.JalroLorParserProp;
import jalrolor.sym.prop.PropSymManager;

/**
 * A specification language for Propositional Logic.
 * 
 */

public class PropositionalLogic extends FormulaBasedLanguage
{
	/** name of the language */
	public static final String name = "Propositional Logic";

	/** 
	 * Creates a Propositional Logic specification language.
	 * 
	 * @param app the parent application
	 */
	public PropositionalLogic(ApplicationJalroLor app)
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
			// A fresh parser for the propositional grammar is built on each call, sharing the
			// common lexer.
			JalroLorParserProp parser = new JalroLorParserProp(
					new JalroLorLexer(new StringReader(input)));
			parser.file();
			
			PropFileNode fileNode = (PropFileNode)parser.getAST();
			for (JalroLorBaseAST x : (List<JalroLorBaseAST>)fileNode.getChildren())
			{
				if (x instanceof AxiomFactory)
				{
					// symMgr is passed as both manager arguments on every call, unlike the
					// predicate-logic language, which passes null as the second one when
					// autodeclaration is off.
					NamedFormula[] f = ((AxiomFactory)x).getAxioms(symMgr, symMgr);
					frmMgr.addAxioms(f);
				}
				else if (x instanceof TheoremFactory)
				{
					NamedFormula[] f = ((TheoremFactory)x).getTheorems(symMgr, symMgr);
					// Children are added in file order with no rollback, so an exception leaves
					// earlier formulas in the manager; a child other than an axiom or theorem
					// block raises InternalException.
					frmMgr.addFormulas(f, new String[0]);
				}
				else
					throw new InternalException(InternalException.LANG_AST_INVALID);
			}
		}
		catch (FormulaException ex)
		{
			// Formula and typecheck errors are rethrown as SemanticErrorException carrying only
			// the message; there are no declaration blocks, so no DeclException is caught here.
			throw new SemanticErrorException(ex.getMessage());
		}
		catch (TypecheckException ex)
		{
			throw new SemanticErrorException(ex.getMessage());
		}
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
	 * @see jalrolor.lang.SpecificationLanguage#initManagers()
	 */
	@Override
	protected final void initManagers()
	{
		// The symbol manager is built first because the formula manager's constructor takes it.
		symMgr = new PropSymManager(app);
		frmMgr = new PropFormulaManager(app, (PropSymManager)symMgr, this);
	}

	/** 
	 * @see jalrolor.lang.FormulaBasedLanguage#parseInput(java.lang.String, java.lang.String)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected final JalroLorBaseAST parseInput(String initRule, String input)
			throws RecognitionException, TokenStreamException
	{
		JalroLorParserProp parser = new JalroLorParserProp(
				new JalroLorLexer(new StringReader(input)));

		// initRule is matched case-insensitively against three names; any other name runs no rule,
		// so nothing is parsed.
		if (initRule.equalsIgnoreCase("formula"))
			parser.formulaEOF();
		else if (initRule.equalsIgnoreCase("formulaseq"))
			parser.formulaseqEOF();
		else if (initRule.equalsIgnoreCase("namedFormula"))
			parser.namedFormulaEOF();

		return (JalroLorBaseAST)parser.getAST();
	}
}
