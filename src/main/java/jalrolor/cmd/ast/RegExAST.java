/*
 * Root of the regex AST: HTML rendering defaults to empty, and priority comes from Command for
 * parenthesising decisions.
 */
package jalrolor.cmd.ast;

import antlr.Token;

import jalrolor.cmd.Command;
import jalrolor.cmd.RuleProvider;
import jalrolor.parser.ast.JalroLorBaseAST;

public abstract class RegExAST extends JalroLorBaseAST {

	public RegExAST(Token t){
		super(t);
	}
	
	public String toHTMLString(RuleProvider rp, boolean wrap){
		return "";
	}

	public int getPriority() {
		return Command.getPriority(this);
	}
}
