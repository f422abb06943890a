/*
 * Regex node pairing a name, read from its left identifier child, with the expression on its
 * right.
 */
package jalrolor.cmd.ast;

import antlr.Token;

public class ParamRegExNode extends BinaryRegExOperatorAST {

	public ParamRegExNode(Token t){
		super(t);
	}
	
	public String getName() {
		return ((IdentifierRegExNode)left()).getIdentifier();
	}
	
	public RegExAST getParam() {
		return right();
	}
}
