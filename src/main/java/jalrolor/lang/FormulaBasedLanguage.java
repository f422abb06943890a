/*
 * Base for specification languages that add three formula rules, formula, formulaseq and
 * namedFormula, to the rules of SpecificationLanguage. Rule names are matched without regard to
 * case. The subclass's parseInput parses the three formula rules and receives the rule name, and
 * every other name goes to the superclass. getRuleReturnClass and getRuleSyntax split the same
 * way: they report the factory class each formula rule yields and an HTML-escaped syntax string.
 */
package jalrolor.lang;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.cmd.Command;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.FormulaSeqFactory;
import jalrolor.parser.formula.NamedFormulaFactory;

public abstract class FormulaBasedLanguage extends SpecificationLanguage {

    public FormulaBasedLanguage(ApplicationJalroLor owner) {
        super(owner);
    }

    @Override
    public JalroLorBaseAST parseRule(String ruleName, String input)
            throws RecognitionException, TokenStreamException, LanguageException
    {
        if (ruleName.equalsIgnoreCase("formula") ||
            ruleName.equalsIgnoreCase("formulaseq") ||
            ruleName.equalsIgnoreCase("namedFormula"))
        {
            return parseInput(ruleName, input);
        }
        else
            return super.parseRule(ruleName, input);
    }

    @Override
    public Class getRuleReturnClass(String ruleName) {
        if (ruleName.equalsIgnoreCase("formula"))
            return FormulaFactory.class;
        else if (ruleName.equalsIgnoreCase("formulaseq"))
            return FormulaSeqFactory.class;
        else if (ruleName.equalsIgnoreCase("namedFormula"))
            return NamedFormulaFactory.class;
        else
            return super.getRuleReturnClass(ruleName);
    }

    @Override
    public String getRuleSyntax(String ruleName) {
        // Syntax strings use &lt; and &gt; entities, Command.meta for the braces and Command.lit
        // for literal punctuation such as the comma and colon.
        if (ruleName.equalsIgnoreCase("formula"))
            return "&lt;formula&gt;";
        else if (ruleName.equalsIgnoreCase("formulaseq"))
            return "&lt;formula&gt;" + Command.meta("{") + Command.lit(",") +
                    "&lt;formula&gt;" + Command.meta("}");
        else if (ruleName.equalsIgnoreCase("namedFormula"))
            return  "&lt;id&gt;" + Command.lit(":") + "&lt;formula&gt;";
        else
            return super.getRuleSyntax(ruleName);
    }

    /**
     * Subclasses parse one formula straight into a FormulaFactory, apart from the rule-name
     * dispatch.
     */
    public abstract FormulaFactory parseFormula(String input)
            throws RecognitionException, TokenStreamException;

    protected abstract JalroLorBaseAST parseInput(String ruleName, String input)
            throws RecognitionException, TokenStreamException;

}
