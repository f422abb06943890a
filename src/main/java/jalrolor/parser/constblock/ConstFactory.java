/*
 * Turns a declared constant name into a constant symbol whose type comes from the identifier held
 * as this node's single child.
 */
package jalrolor.parser.constblock;

import jalrolor.parser.IdentifierNode;
import jalrolor.sym.BooleanConstantSymbol;
import jalrolor.sym.ConstantSymbol;
import jalrolor.sym.IntermediateType;
import jalrolor.sym.Symbol;
import jalrolor.sym.TypedSymManager;

/**
 * Factory class for creating constant objects.
 *
 */
public class ConstFactory extends ConstspecNode {

    @Override
    public Symbol makeSymDecl(String s) {
        String type = ((IdentifierNode)child()).getIdentifier();
        // A type name equal to the boolean type's name yields a BooleanConstantSymbol; any other
        // name is wrapped in an IntermediateType for a ConstantSymbol.
        if (type.equals(TypedSymManager.boolType.getName())) {
            return new BooleanConstantSymbol(s);
        }
        else {
            IntermediateType intermType =
                    new IntermediateType(type);
            return new ConstantSymbol(s, intermType);
        }
    }
}
