package jalrolor.parser;

import antlr.Token;

import jalrolor.parser.ast.JalroLorBaseAST;

public class SwitchOnOffNode extends JalroLorBaseAST {

    public SwitchOnOffNode(Token token) {
        super(token);
    }

    /**
     * Only the token type is checked, so any node whose type is not 45 counts as disabled.
     */
    public boolean isEnabled() {
        // 45 is the token type of the "on" switch
        if (getType() == 45) {
            return true;
        }
        else {
            return false;
        }
    }
}
