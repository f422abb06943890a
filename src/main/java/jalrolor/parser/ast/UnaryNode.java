package jalrolor.parser.ast;

import antlr.Token;

/**
 * Abstract parent class for AST nodes with exactly one child.  Provides
 * common functionality to ease construction of AST in the parser grammar.
 *
 */
public abstract class UnaryNode extends JalroLorBaseAST {

    public UnaryNode() {
    }

    public UnaryNode(Token token) {
        super(token);
    }

    /**
     * Null when no child has been attached yet.
     */
    public JalroLorBaseAST child() {
        return (JalroLorBaseAST) getFirstChild();
    }
}
