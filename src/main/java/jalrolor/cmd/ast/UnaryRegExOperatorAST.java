/*
 * Base for one-operand regex nodes; the operand is the first AST child.
 */
package jalrolor.cmd.ast;

import antlr.Token;

public abstract class UnaryRegExOperatorAST extends RegExAST {

	public UnaryRegExOperatorAST(Token t) {
		super(t);
	}

	public RegExAST child() {
		return (RegExAST) getFirstChild();
	}
}
