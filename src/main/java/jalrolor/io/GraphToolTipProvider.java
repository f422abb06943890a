package jalrolor.io;

/**
 *
 * @file GraphToolTipProvider.java
 * <p>
 * Callback interface for providing tool tips for nodes.
 * </p>
 */
public interface GraphToolTipProvider {

	/**
	 * Return a tool tip for a node.
	 * 
	 * @param node
	 *            graph node
	 * @return tool tip text
	 */
	String getToolTipText(Object node);
}
