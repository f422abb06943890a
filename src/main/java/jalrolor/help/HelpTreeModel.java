package jalrolor.help;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Implements a specialised tree model for the help window.
 */
final class HelpTreeModel
    extends DefaultTreeModel
{


  /**
   * Creates the model.
   */
  public HelpTreeModel(HelpTopic root)
  {
    super(root);
  }


  /**
   * Overrides "isLeaf" so that top-level nodes are never leaves.
   */
  public final boolean isLeaf(Object node)
  {
    // Children of the root are never shown as leaves.
    if (!super.isLeaf(node) || (((TreeNode)node).getParent() == root))
    {
      // Top-level topics are always drawn as expandable books, even when they have no children.
      return false;
    } 
    else 
    {
      return true;
    }
  }


}
