package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Represents an integer constant in abstract SML syntax.
 */
public class IntegerNode extends JalroLorBaseAST {
    public IntegerNode(Token token) {
        super(token);
    }

    /**
     * @return integer value of this node
     */
    public int getInteger() {
        String str = this.getText();
        // Throws NumberFormatException if the text is not a decimal int or lies outside the int
        // range.
        return Integer.parseInt(str);
    }
}
