/*
 * Gathers the symbols declared by every ConstNode child into one array, keeping child order and,
 * within each child, declaration order.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.Symbol;

public class ConstBlockNode extends MultiNode {

    public ConstBlockNode(Token token) {
        super(token);
    }

    public Symbol[] getDeclarations() {
        LinkedList decls = new LinkedList();
        List children = this.getChildren();
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            // Every child is cast to ConstNode, so any other child type raises ClassCastException.
            ConstNode c = (ConstNode) iter.next();
            Symbol[] cDecls = c.getDeclarations();
            for (int i = 0; i < cDecls.length; i++) {
                decls.addLast(cDecls[i]);
            }
        }
        int count = decls.size();
        // An empty result is returned as null, not as a zero-length array. For example, children
        // yielding two and one symbols give an array of three.
        if (count > 0) {
            Symbol[] ret = (Symbol[]) decls.toArray(new Symbol[count]);
            return ret;
        }
        return null;
    }
}
