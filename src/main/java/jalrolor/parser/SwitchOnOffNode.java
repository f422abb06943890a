package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.JalroLorBaseAST;

public class SwitchOnOffNode extends JalroLorBaseAST {

    public SwitchOnOffNode(Token token) {
        super(token);
    }

    /**
     * Only the token type is checked, so any node whose type is not On counts as disabled.
     */
    public boolean isEnabled() {
        if (getType() == JalroLorParserTokenTypes.On) {
            return true;
        }
        else {
            return false;
        }
    }
}
