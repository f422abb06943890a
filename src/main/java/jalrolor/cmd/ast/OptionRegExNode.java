/*
 * Renders an optional part as its child inside meta square brackets; the brackets already group
 * it, so the child is never wrapped.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class OptionRegExNode extends UnaryRegExOperatorAST {

	public OptionRegExNode(Token t){
		super(t);
	}
	
	@Override
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		return Command.meta("[") + child().toHTMLString(rp, false) + Command.meta("]");
	}

}
