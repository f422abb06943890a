/*
 * Expands one constant declaration into one symbol per name. The names are a sequence on the left,
 * and the specification on the right builds every symbol.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import java.util.LinkedList;

import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.Symbol;

public class ConstNode extends BinaryNode {

    public ConstNode(Token token) {
        super(token);
    }

    public Symbol[] getDeclarations() {
        IdentifierSeqNode seq = (IdentifierSeqNode) left();
        JalroLorBaseAST spec = right();
        // A missing child yields null rather than an error.
        if (seq == null || spec == null) {
            return null;
        }
        LinkedList constants = new LinkedList();
        String[] ids = seq.getIdentifier();
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // FunctionFactory is a BinaryNode, not a ConstspecNode, so it is tested before the
                // ConstspecNode cast; names a and b produce two symbols in that order.
                if (spec instanceof FunctionFactory) {
                    constants.addLast(((FunctionFactory) spec).makeSymDecl(ids[i]));
                }
                else {
                    constants.addLast(((ConstspecNode) spec).makeSymDecl(ids[i]));
                }
            }
        }
        int count = constants.size();
        // Having no names also gives null. removeFirst drains the list from the front, which keeps
        // the names' order.
        if (count > 0) {
            Symbol[] ret = new Symbol[count];
            for (int i = 0; i < count; i++) {
                ret[i] = (Symbol) constants.removeFirst();
            }
            return ret;
        }
        return null;
    }
}
