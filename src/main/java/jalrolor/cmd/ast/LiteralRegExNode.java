/*
 * Regex node for a literal token, whose optional identifier child supplies a flag name; it renders
 * between the literal-style markers.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class LiteralRegExNode extends UnaryRegExOperatorAST {

	public LiteralRegExNode(Token t) {
		super(t);
	}
	
	public String getFlagName() {
		IdentifierRegExNode c;
		
		if ((c = (IdentifierRegExNode) child()) == null)
			return null;
		else
			return c.getIdentifier();
	}
	
	public String getLiteral() {
		return getText();
	}

	@Override
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		String l = getLiteral();
		
		// Drops the first and last characters, so "'ab'" renders as ab.
		return
			Command.litOn
			+ getLiteral().substring(1, l.length()-1)
			+ Command.litOff;
	}
}
