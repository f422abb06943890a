/*
 * Turns one declaration, with an identifier list on the left and a type spec on the right, into
 * one variable symbol per identifier, each built by the spec's makeSymDecl.
 */
package jalrolor.parser.varblock;

import antlr.Token;

import java.util.LinkedList;

import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.VariableSymbol;

public class VarNode extends BinaryNode {

    public VarNode(Token t) {
        super(t);
    }

    public VariableSymbol[] getDeclarations() {
        IdentifierSeqNode left;
        VarspecNode right;
        VariableSymbol result[] = null;

        left = (IdentifierSeqNode) this.left();
        right = (VarspecNode) this.right();

        // A missing side, or a list with no identifiers, leaves result null, so callers get null
        // and not an empty array.
        if (left != null && right != null) {
            LinkedList<VariableSymbol> declarations = new LinkedList<VariableSymbol>();

            String identifier[];
            int length;
            if ( (identifier = left.getIdentifier()) != null) {
                for (int i = 0; i < identifier.length; i ++) {
                    declarations.addLast(right.makeSymDecl(identifier[i]));
                }
            }
            if ( (length = declarations.size()) > 0) {
                result = new VariableSymbol[declarations.size()];
                // Taking symbols from the front of the list keeps them in written order; names a,
                // b give the array [a, b].
                for (int i = 0; i < length; i ++) {
                    result[i] = declarations.removeFirst();
                }
            }
        }

        return result;
    }
}
