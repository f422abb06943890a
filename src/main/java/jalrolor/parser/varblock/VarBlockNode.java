/*
 * Gathers the variable symbols of every VarNode child of a declaration block into one array, in
 * child order, and returns null when no child yields any.
 */
package jalrolor.parser.varblock;

import antlr.Token;

import java.util.LinkedList;

import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.VariableSymbol;

public class VarBlockNode extends MultiNode {

    public VarBlockNode(Token t) {
        super(t);
    }

    public VariableSymbol[] getDeclarations() {
        LinkedList<VariableSymbol> declarations = new LinkedList<VariableSymbol>();

        for (Object o : this.getChildren()) {
            // Each child must be a VarNode; any other child type makes the cast throw
            // ClassCastException.
            VarNode child = (VarNode) o;
            VariableSymbol var[] = child.getDeclarations();
            for (int i = 0; i < var.length; i ++) {
                declarations.addLast(var[i]);
            }
        }
        int length;
        if ( (length = declarations.size()) > 0) {
            VariableSymbol result[] = new VariableSymbol[length];
            result = (declarations.toArray(result));
            return result;
        }
        else {
            // An empty block gives null, not an empty array, so callers must check for null.
            return null;
        }
    }
}
