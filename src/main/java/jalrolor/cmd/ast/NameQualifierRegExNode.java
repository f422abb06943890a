/*
 * Regex node for a qualified name: the left identifier child is the namespace, the right is the
 * name, and the end column is the name's.
 */
package jalrolor.cmd.ast;

import antlr.Token;

public class NameQualifierRegExNode extends BinaryRegExOperatorAST {

	public NameQualifierRegExNode(Token t){
		super(t);
	}
	
	public String getNamespace() {
		return ((IdentifierRegExNode)left()).getIdentifier();
	}
	
	public String getName() {
		return ((IdentifierRegExNode)right()).getIdentifier();
	}
	
	public int getEndColumn() {
		return ((IdentifierRegExNode)right()).getEndColumn();
	}
}
