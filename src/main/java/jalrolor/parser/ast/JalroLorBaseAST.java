/*
 * Keeps an ANTLR node's type, text, line and column in its own fields, which the getters return.
 * The initialize overloads fill these fields from a token, from a type and text pair, or from
 * another node, and the Token constructor calls the token form.
 */
package jalrolor.parser.ast;

import antlr.BaseAST;
import antlr.Token;
import antlr.collections.AST;

/**
 *
 * Customized beginning AST class for JalroLor.
 *
 */
public abstract class JalroLorBaseAST extends BaseAST
{

    /**
     * Nodes built without a token and never initialized keep these defaults: invalid type, line
     * zero and column zero.
     */
    private int type = Token.INVALID_TYPE;
    private String text = "";
    private int column = 0;
    private int line = 0;

    public JalroLorBaseAST() {
    }

    public JalroLorBaseAST(Token tok) {
        initialize(tok);
    }

    @Override
    public void initialize(Token tok) {
        this.type = tok.getType();
        this.text = tok.getText();
        this.column = tok.getColumn();
        this.line = tok.getLine();
    }

    @Override
    public void initialize(int type, String txt) {
        this.type = type;
        this.text = txt;
    }

    public void initialize(JalroLorBaseAST ast) {
        this.type = ast.getType();
        this.text = ast.getText();
        this.column = ast.getColumn();
        this.line = ast.getLine();
    }

    /**
     * This overload copies only type and text, so line and column keep their earlier values. A
     * JalroLorBaseAST passed with static type AST selects this overload, not the one above.
     */
    @Override
    public void initialize(AST ast) {
        this.type = ast.getType();
        this.text = ast.getText();
    }

    /**
     * @return Returns the column.
     */
    @Override
    public int getColumn() {
        return column;
    }
    /**
     * @return Returns the line.
     */
    @Override
    public int getLine() {
        return line;
    }
    /**
     * @return Returns the text.
     */
    @Override
    public String getText() {
        return text;
    }
    /**
     * @return Returns the type.
     */
    @Override
    public int getType() {
        return type;
    }
}
