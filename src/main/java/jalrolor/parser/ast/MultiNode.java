package jalrolor.parser.ast;

import antlr.Token;
import antlr.collections.AST;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract parent class for AST nodes with arbitrary number of children.
 * Provides common functionality to ease construction of AST in the parser
 * grammar.
 *
 */
public abstract class MultiNode extends JalroLorBaseAST {

    public MultiNode() {
    }

    public MultiNode(Token token) {
        super(token);
    }

    /**
     * Returns the children of this multi-node.
     *
     * @return The children of this multi-node in the form of a list.  The list
     *         is guaranteed to be non-<code>null</code>.
     */
    public List getChildren() {
        LinkedList children = new LinkedList();
        AST child = getFirstChild();
        while (child != null) {
            children.addLast(child);
            child = child.getNextSibling();
        }
        return children;
    }
}
