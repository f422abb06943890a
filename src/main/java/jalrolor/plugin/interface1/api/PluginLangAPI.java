package jalrolor.plugin.interface1.api;

import jalrolor.formula.FormulaManager;
import jalrolor.lang.LanguageException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.SymManager;

/**
 * The language of a module: its formula and symbol managers and its parser.
 */
public interface PluginLangAPI {

    /**
     * Returns the formula manager of the module's language.
     */
    FormulaManager getFormulaManager();

    /**
     * Returns the symbol manager of the module's language.
     */
    SymManager getSymManager();

    /**
     * Parses text with a rule of the module's language.
     * 
     * @param ruleName the name of the rule
     * @param rule the text to parse
     * @return the abstract syntax tree
     * @throws LanguageException
     */
    JalroLorBaseAST parseRule(String ruleName, String rule)
            throws LanguageException;
}
