/*
 * Renders an alternation node as HTML, joining both children's renderings with a meta-styled bar
 * and parenthesising the whole on request.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class AlterRegExNode extends BinaryRegExOperatorAST {

	public AlterRegExNode(Token t){
		super(t);
	}

	@Override
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		// A child is wrapped only when it binds more loosely than this node.
		boolean wl = (getPriority() > left().getPriority());
		boolean wr = (getPriority() > right().getPriority());

		String left  = left() .toHTMLString(rp, wl);
		String right = right().toHTMLString(rp, wr);
		String ret = left + Command.meta("|") + right;

		if (wrap)
			ret = Command.meta("(") + ret + Command.meta(")");

		return ret;
	}

}
