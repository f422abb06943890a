/*
 * Builds one SymbolDefinition per DefinitionFactory child, in child order, and passes every child
 * the same symbol provider and declaration receiver.
 */
package jalrolor.parser.defblock;

import antlr.Token;

import java.util.Iterator;
import java.util.List;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolDefinition;
import jalrolor.sym.SymbolProvider;

public class DefBlockNode extends MultiNode {

    public DefBlockNode(Token token) {
        super(token);
    }

    public SymbolDefinition[] getDefinitions(SymbolProvider sourceSP,
            DeclReceiver destDR)
            throws DuplicateDeclarationException, TypeMismatchException,
            UnknownSymbolException {
        List children = getChildren();
        int count = children.size();
        // A block with no children returns null instead of an empty array.
        if (count > 0) {
            SymbolDefinition[] defs = new SymbolDefinition[count];
            Iterator iterator = children.iterator();
            for (int i = 0; i < count; i++) {
                // A child that is not a DefinitionFactory raises ClassCastException. An exception
                // from a child's make stops the loop, so definitions already built are not
                // returned.
                DefinitionFactory factory = (DefinitionFactory) iterator.next();
                defs[i] = factory.make(sourceSP, destDR);
            }
            return defs;
        }
        else {
            return null;
        }
    }
}
