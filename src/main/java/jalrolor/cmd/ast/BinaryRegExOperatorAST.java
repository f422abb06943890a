/*
 * Base for two-operand regex nodes: the first AST child is the left operand, and its next sibling
 * is the right.
 */
package jalrolor.cmd.ast;

import antlr.Token;

public abstract class BinaryRegExOperatorAST extends RegExAST {

	public BinaryRegExOperatorAST(Token t) {
		super(t);
	}

	
	public RegExAST left() {
		return (RegExAST) getFirstChild();
	}

	public RegExAST right() {
		RegExAST l;

		if ( ( l = left() ) == null )
			return null;

		return (RegExAST) l.getNextSibling();
	}
}
