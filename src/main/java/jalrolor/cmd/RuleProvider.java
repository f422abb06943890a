package jalrolor.cmd;

import jalrolor.lang.LanguageException;
import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Provides an interface to query for parser rules
 * of a specification language.
 */
public interface RuleProvider {
	/**
	  * Query an expected return type for a syntax rule.
	  * 
	  * @param	rule			The syntax rule to query.
	  * @return  The class that would be returned
	  *          by a given parser rule, or null if rule is not defined.
	  */
   Class getRuleReturnClass(String rule);
   /**
    * Query documentation for a syntax rule.
    * 
    * @param	rule			The syntax rule to query.
    * @return A string describing the syntax.
    */
   String getRuleSyntax(String rule);
	/**
	 * Parses a string using a parser rule.
	 * 
	 * @param   ruleName The syntax rule to use.
	 * @param   command The string to be parsed.
	 * @return  An AST containing the parsed expression as specified by
	 *          the given parser rule of the specification language.
	 * @see 	jalrolor.cmd.Command#parse
	 */
	JalroLorBaseAST parseRule(String ruleName, String command) throws LanguageException;
}
