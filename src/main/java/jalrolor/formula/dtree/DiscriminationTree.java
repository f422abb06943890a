/*
 * Stores terms in a tree of nodes whose root carries no term; addTerm starts at the root and
 * iterates over that node's list of children.
 */
package jalrolor.formula.dtree;

import jalrolor.formula.Term;

/**
 * Discrimination tree for efficient retrieval and matching.
 */
public class DiscriminationTree {
  private DiscriminationTreeNode root;

  public DiscriminationTree() {
    root = new DiscriminationTreeNode(null);
  }

  public void addTerm(Term term, Object value) {
    DiscriminationTreeNode node = root;
    Term currentTerm = term;
    DiscriminationTreeNode currentNode = node;

    for (Object o : node.children) {

    }
  }
}
