package jalrolor.parser.ast;

import antlr.Token;

/**
 * Abstract parent class for AST nodes with exactly two children (left and
 * right).  Provides common functionality to ease construction of AST in the
 * parser grammar.
 *
 */
public abstract class BinaryNode extends JalroLorBaseAST {

    private boolean rightOnly;

    public BinaryNode() {
    }

    public BinaryNode(Token token) {
        super(token);
    }

    public JalroLorBaseAST left() {
        return (JalroLorBaseAST) getFirstChild();
    }

    public JalroLorBaseAST right() {
        if (left() == null) {
            return null;
        }
        else {
            return (JalroLorBaseAST) left().getNextSibling();
        }
    }

    /**
     * The old right sibling is read first so it can be reattached behind the new left node.
     */
    protected final void setLeft(JalroLorBaseAST node) {
        JalroLorBaseAST right = rightOnly ? left() : right();
        rightOnly = false;
        if (node != null) {
            setFirstChild(node);
            node.setNextSibling(right);
        }
        // If node is null, then it is assumed that the first child holds the
        // "right" node.
        else {
            // A null node removes the left child and promotes the right one to first child; this
            // throws if there is no right child either.
            setFirstChild(right);
            right.setNextSibling(null);  // Break the original connection
        }
    }

    /**
     * With no left child, the node becomes the first child, so a later setLeft call treats it as
     * the right one.
     */
    protected final void setRight(JalroLorBaseAST node) {
        if (left() == null || rightOnly) {
            // No left child yet: hold "node" as first child until setLeft puts the left child
            // in front of it.
            setFirstChild(null);
            setLeft(node);
            rightOnly = true;
        }
        else {
            left().setNextSibling(node);
        }
    }
}
