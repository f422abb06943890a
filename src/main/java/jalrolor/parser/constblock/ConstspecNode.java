/*
 * Common base for single-child specification nodes; ConstNode asks each of them to build a symbol
 * for one declared name.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import jalrolor.parser.ast.UnaryNode;
import jalrolor.sym.Symbol;

/**
 * Abstract parent class for constant specification.
 *
 */
public abstract class ConstspecNode extends UnaryNode {

    public ConstspecNode() {
    }

    public ConstspecNode(Token token) {
        super(token);
    }

    public abstract Symbol makeSymDecl(String s);

}
