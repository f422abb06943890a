/*
 * Renders one-or-more repetition as its child in meta parentheses followed by a plus.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class PlusRegExNode extends UnaryRegExOperatorAST {

	public PlusRegExNode(Token t){
		super(t);
	}
	
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		// A repeated single-space literal renders as one plain space.
		if (child().getClass().equals(LiteralRegExNode.class)
			&& ((LiteralRegExNode)child()).getLiteral().equals("' '"))
		{
			return " ";
		}
		
		return Command.meta("(") + child().toHTMLString(rp, false) + Command.meta(")+");
	}

}
