/*
 * Regex node naming a rule on its right; it renders as the syntax the rule provider returns for
 * that rule.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;

public class ReferenceRegExNode extends BinaryRegExOperatorAST {

	public ReferenceRegExNode(Token t){
		super(t);
	}
	
	public String getName() {
		String n = ((IdentifierRegExNode)left()).getIdentifier();
		// A trailing dollar marks a labelled reference and is stripped from the name.
		if (n.endsWith("$"))
			n = n.substring(0, n.length() - 1);
		
		return n;
	}
	
	public String getRule() {
		return ((IdentifierRegExNode)right()).getIdentifier();
	}
	
	@Override
	public String toHTMLString(RuleProvider rp, boolean wrap) {
		String ret = rp.getRuleSyntax(getRule());
		
		// Labelled references get a meta-styled "name:" prefix.
		if (((IdentifierRegExNode)left()).getIdentifier().endsWith("$"))
			return Command.meta(getName()+":") + ret;
		else
			return ret;
	}
}
