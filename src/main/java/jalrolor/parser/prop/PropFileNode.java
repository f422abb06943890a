/*
 * Multi-child tree node headed by token h; it adds nothing to MultiNode.
 */
package jalrolor.parser.prop;

import antlr.Token;

import jalrolor.parser.ast.MultiNode;

public class PropFileNode extends MultiNode
{
	public PropFileNode(Token h)
	{
		super(h);
	}
}
