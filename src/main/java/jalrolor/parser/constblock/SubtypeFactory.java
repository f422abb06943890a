/*
 * Builds a Subtype for a declared name, pairing it with an IntermediateType made from the
 * identifier held as this node's single child.
 */
package jalrolor.parser.constblock;

import antlr.Token;

import jalrolor.parser.IdentifierNode;
import jalrolor.sym.IntermediateType;
import jalrolor.sym.Subtype;
import jalrolor.sym.Symbol;

/**
 * Factory class for creating subtype objects.
 *
 */
public class SubtypeFactory extends ConstspecNode {

    public SubtypeFactory(Token token) {
        super(token);
    }

    @Override
    public Symbol makeSymDecl(String s) {
        String identifier = ((IdentifierNode) child()).getIdentifier();
        return new Subtype(s,
                new IntermediateType(identifier));
    }
}
