/*
 * Builds a PredicateSymbol for a declared name, taking its argument types from the identifier
 * sequence held as this node's child.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import jalrolor.parser.IdentifierSeqNode;
import jalrolor.sym.IntermediateType;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.Symbol;
import jalrolor.sym.Type;

/**
 * Factory class for creating predicate objects.
 *
 */
public class PredFactory extends ConstspecNode {

    public PredFactory(Token token) {
        super(token);
    }

    @Override
    public Symbol makeSymDecl(String s) {
        IdentifierSeqNode seq = (IdentifierSeqNode) child();
        String[] ids = seq.getIdentifier();
        // Arity equals the number of type names, so argument types A, B and C give a three-place
        // predicate with those types in that order.
        int count = ids.length;
        Type[] argumentTypes
                = new Type[count];
        for (int i = 0; i < count; i++) {
            argumentTypes[i] =
                    new IntermediateType(ids[i]);
        }
        return new PredicateSymbol(s, count, argumentTypes);
    }
}
