package jalrolor.help;

/**
 * Represents a page in the history that corresponds to a node in the contents tree.
 */
final class NodeEntry
    implements HistoryEntry
{
  private HelpTopic node;


  /**
   * Initializes the entry.
   */
  public NodeEntry(HelpTopic node)
  {
    // Stores the node reference; showNode later rebuilds the tree path from it.
    this.node = node;
  }


  /**
   * Returns the tree node.
   */
  public final HelpTopic getNode()
  {
    return node;
  }


  /**
   * Entries are equal when they show the same node, so pushHistory does not add one twice.
   */
  public final boolean equals(Object other)
  {
    return (other instanceof NodeEntry) && ((NodeEntry) other).node == node;
  }

}
