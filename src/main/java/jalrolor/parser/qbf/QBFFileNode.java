/*
 * Multi-child tree node headed by token h; it adds nothing to MultiNode.
 */
package jalrolor.parser.qbf;

import antlr.Token;

import jalrolor.parser.ast.MultiNode;

public class QBFFileNode extends MultiNode
{
	public QBFFileNode(Token h)
	{
		super(h);
	}
}
