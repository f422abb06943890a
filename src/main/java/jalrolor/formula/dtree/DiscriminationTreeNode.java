package jalrolor.formula.dtree;

import java.util.LinkedList;

import jalrolor.formula.Term;

/**
 * A tree node holding one term and an untyped list of its children.
 */
public class DiscriminationTreeNode {
  /** Term contained in this node. */
  protected final Term term;
  /** Children of this node. */
  LinkedList children = new LinkedList();

  public DiscriminationTreeNode(Term term) {
    // The term stays fixed once set; the root node's term is null.
    this.term = term;
  }

  public Term getTerm() {
    return term;
  }
}
