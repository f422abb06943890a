package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.JalroLorBaseAST;

public class StringNode extends JalroLorBaseAST {

    public StringNode(Token token) {
        super(token);
    }

    /**
     * Returns the token text without its enclosing quote characters.
     */
    public String getString() {
        String s = getText();
        // Assumes the text is at least two characters long; for "\"abc\"" this returns "abc", and
        // a shorter text throws.
        return s.substring(1, s.length() - 1);
    }
}
