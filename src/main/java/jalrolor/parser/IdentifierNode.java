package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Identifiers in abstract SML syntax
 */
public class IdentifierNode extends JalroLorBaseAST {
    public IdentifierNode(Token token) {
        super(token);
    }

    /**
     * @return String repr of ident in this node
     */
    public String getIdentifier() {
        // The identifier is the node's token text, unchanged.
        return this.getText();
    }
}
