/*
 * Builds the symbol for one declared name, giving it an intermediate type named by the identifier
 * held in this node's only child.
 */
package jalrolor.parser.varblock;

import jalrolor.parser.IdentifierNode;
import jalrolor.sym.IntermediateType;
import jalrolor.sym.VariableSymbol;

public class VarFactory extends VarspecNode {
	
	//-------------------//
	// Method Overrides: //
	//-------------------//
    @Override
    public VariableSymbol makeSymDecl(String identifier) {
    	String varType = ((IdentifierNode)this.child()).getIdentifier();
        return new VariableSymbol(identifier, new IntermediateType(varType));
    }
}
