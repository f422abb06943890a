package jalrolor.cmd.ast;

import antlr.Token;

/**
 * A node that represents the regular expression "%term-like% : %type-like%"
 * 
 * It has two children because the binary operator is ':'.
 * 	The left child is the %term-like% syntax term.
 * 	This term should define a cmd or ruleref.
 * 	The right child is the %type-like% syntax term.
 * 	This term should be produce some sort of reference.
 */
public class RetRegExNode extends BinaryRegExOperatorAST {
	
	public RetRegExNode(Token t){
		super(t);
	}

	/**
	 * The right child must be an identifier holding the return type name.
	 */
	public String getRetType(){
		return ((IdentifierRegExNode)right()).getIdentifier();
	}
	
	public RegExAST getCmd() {
		return left();
	}

}
