/*
 * Renders concatenation as HTML by placing both children's renderings side by side, with no
 * operator, parenthesised on request.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class ConcatRegExNode extends BinaryRegExOperatorAST {

	public ConcatRegExNode(Token t){
		super(t);
	}

	@Override
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		// A child is wrapped only when its priority is lower than this node's.
		boolean wl = (getPriority() > left().getPriority());
		boolean wr = (getPriority() > right().getPriority());

		String left  = left() .toHTMLString(rp, wl);
		String right = right().toHTMLString(rp, wr);
		String ret = left + right;

		if (wrap)
			ret = Command.meta("(") + ret + Command.meta(")");

		return ret;
	}
}
