package jalrolor.parser.ast;

/**
 *
 * An AST node that represents a parsing error resulted from ANTLR.
 *
 */
public class ErrorNode extends SpecialNode {

    private String message;

    /**
     * Built without a token, so type stays invalid, text empty and position zero.
     */
    public ErrorNode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
