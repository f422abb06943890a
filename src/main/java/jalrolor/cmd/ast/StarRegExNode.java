/*
 * Renders zero-or-more repetition as its child inside meta braces.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class StarRegExNode extends UnaryRegExOperatorAST {

	public StarRegExNode(Token t){
		super(t);
	}

	public String toHTMLString(RuleProvider rp, boolean wrap) {
		// A repeated single-space literal renders as nothing at all.
		if (child().getClass().equals(LiteralRegExNode.class)
			&& ((LiteralRegExNode)child()).getLiteral().equals("' '"))
		{
			return "";
		}
		
		return Command.meta("{") + child().toHTMLString(rp, false) + Command.meta("}");
	}
}
