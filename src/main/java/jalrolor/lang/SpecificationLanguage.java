package jalrolor.lang;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import java.io.StringReader;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.cmd.Command;
import jalrolor.formula.FormulaManager;
import jalrolor.parser.CompoundIdNode;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.IntegerNode;
import jalrolor.parser.JalroLorLexer;
import jalrolor.parser.JalroLorParser;
import jalrolor.parser.StringNode;
import jalrolor.parser.SwitchOnOffNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.SymManager;

/**
 * An abstract class that specifies common operations on a language.
 * 
 */
public abstract class SpecificationLanguage
{
	/** the application that owns this language */
	protected ApplicationJalroLor app;
	/** symbol manager */
	protected SymManager symMgr;
	/** formula manager */
	protected FormulaManager frmMgr;

	/** indicates whether this language is active or not */
	private boolean active = false;
	
	// ---------- Public Methods -------------------------------------------------

	/**
	 * Creates a new SpecificationLanguage object and initializes the symbol and formula
	 * managers.
	 * 
	 * @param app the parent application
	 */
	public SpecificationLanguage(ApplicationJalroLor app)
	{
		this.app = app;
		// This calls an overridable method from the constructor, so subclass fields are not yet
		// initialised when initManagers runs; subclasses must rely only on app.
		initManagers();
	}

	/**
	 * @return the name of the SpecificationLanguage in readable form
	 */
	public abstract String getName();
	
	/**
	 * @return the symbol manager of this language
	 */
	public SymManager getSymMgr()
	{
		return symMgr;
	}

	/**
	 * @return the formula manager of this language
	 */
	public FormulaManager getFrmMgr()
	{
		return frmMgr;
	}

	/**
	 * Parses the given input and imports its declarations and formulas to the
	 * current language.
	 * 
	 * @param input the String input
	 */
	public abstract void parse(String input)
			throws RecognitionException, TokenStreamException;

	/**
	 * Calls the specified parser rule and returns its tree rooted at class
	 * JalroLorBaseAST. To narrow down the return class, use the method
	 * {@link #getRuleReturnClass(String)}.
	 * 
	 * @param rule the name of the parser rule
	 * @param input the (sub)input to be parsed
	 */
	@SuppressWarnings("unchecked")
	public JalroLorBaseAST parseRule(String rule, String input)
			throws RecognitionException, TokenStreamException, LanguageException
	{
		JalroLorParser parser = new JalroLorParser(
				new JalroLorLexer(new StringReader(input)));

		// Rule names match case-insensitively; an unknown name throws LanguageException instead of
		// returning null.
		if (rule.equalsIgnoreCase("id"))
			parser.idEOF();
		else if (rule.equalsIgnoreCase("idseq"))
			parser.idseqEOF();
		else if (rule.equalsIgnoreCase("compoundId"))
			parser.compoundIdEOF();
		else if (rule.equalsIgnoreCase("string"))
			parser.stringEOF();
		else if (rule.equalsIgnoreCase("switchOnOff"))
			parser.switchOnOff();
		else if (rule.equalsIgnoreCase("integer"))
			parser.integer();
		else
		{
			throw new LanguageException("unknown parser rule " + rule);
		}
		
		// Each call builds a new parser, so parses share no state.
		return (JalroLorBaseAST) parser.getAST();
	}

	/**
	 * Returns a class that will be returned by the specified parser rule.
	 * 
	 * @param rule the name of the parser rule
	 * @return the class that will be returned by the rule
	 */
	@SuppressWarnings("unchecked")
	public Class getRuleReturnClass(String rule)
	{
		// process the most convenient parser rules
		if (rule.equalsIgnoreCase("id"))
			return IdentifierNode.class;
		else if (rule.equalsIgnoreCase("idseq"))
			return IdentifierSeqNode.class;
		else if (rule.equalsIgnoreCase("compoundId"))
			return CompoundIdNode.class;
		else if (rule.equalsIgnoreCase("string"))
			return StringNode.class;
		else if (rule.equalsIgnoreCase("switchOnOff"))
			return SwitchOnOffNode.class;
		else if (rule.equalsIgnoreCase("integer"))
			return IntegerNode.class;
		else
			return null; // UNKNOWN
	}

	/**
	 * Returns the grammar syntax for the specified parser rule.
	 * 
	 * @param rule the name of the parser rule
	 * @return a String specifying a grammar syntax for the specified parser rule
	 */
	public String getRuleSyntax(String rule)
	{
		// process most common parser rules
		if (rule.equalsIgnoreCase("id"))
		{
			return "&lt;id&gt;";
		}
		else if (rule.equalsIgnoreCase("idseq"))
		{
			// &lt;id&gt;{,&lt;id&gt;}
			return idSeqSyntax();
		}
		else if (rule.equalsIgnoreCase("compoundId"))
		{
			// &lt;id&gt;{.&lt;id&gt;}
			return "&lt;id&gt;"
					+ Command.meta("{")
					+ Command.lit(".") + "&lt;id&gt;"
					+ Command.meta("}");
		}
		else if (rule.equalsIgnoreCase("string"))
		{
			// &quot;&lt;string&gt;&quot;
			return Command.lit("&quot;")
					+ "&lt;string&gt;"
					+ Command.lit("&quot;");
		}
		else if (rule.equalsIgnoreCase("switchOnOff"))
		{
			// (on|off)
			return Command.meta("(")
					+ Command.lit("on")
					+ Command.meta("|")
					+ Command.lit("off")
					+ Command.meta(")");
		}
		else if (rule.equalsIgnoreCase("integer"))
		{
			// &lt;int&gt;
			return "&lt;int&gt;";
		}
		else // GENERIC
		{
			// &lt;rule&gt;
			return "&lt;" + rule + "&gt;";
		}
	}

	/** 
	 * Resets this language by resetting its managers.
	 * 
	 * @see jalrolor.sym.SymManager#reset()
	 * @see jalrolor.formula.FormulaManager#reset()
	 */
	public void reset()
	{
		// The formula manager is reset before the symbol manager, since the formula manager was
		// created with that symbol manager.
		frmMgr.reset();
		symMgr.reset();
	}

	// ---------- Methods for Internal Use ---------------------------------------

	/**
	 * This method can be used by subtypes of SpecificationLanguage to 
	 * initialize a symbol and formula manager for this language.
	 */
	protected abstract void initManagers();

	/**
	 * Activates this language in the application by activating its symbol
	 * and formula manager.
	 */
	protected final void activate()
	{
		// The flag makes repeated activation a no-op, so the managers are activated only once per
		// change of state.
		if (!active)
		{
			active = true;

			symMgr.activate();
			frmMgr.activate();
		}
	}
	
	/**
	 * Deactivates this language in the application by deactivating its symbol
	 * and formula manager.
	 */
	protected final void deactivate()
	{
		// Deactivating an inactive language does nothing.
		if (active)
		{
			active = false;

			symMgr.deactivate();
			frmMgr.deactivate();
		}
	}

	/**
	 * Returns the commonly used text for specifying an
	 * identifier sequence.
	 * 
	 * @return the string describing an identifier sequence
	 */
	protected final String idSeqSyntax()
	{
		// &lt;id&gt;{,&lt;id&gt;}
		return "&lt;id&gt;"
			   + Command.meta("{")
			   + Command.lit(",") + "&lt;id&gt;"
			   + Command.meta("}");
	}
}
