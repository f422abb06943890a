package jalrolor.parser.varblock;

import jalrolor.parser.ast.UnaryNode;
import jalrolor.sym.VariableSymbol;

///////////////////////////////////////////////////////////////////////////////
//
// VarspecNode is the common superclass for the ANTLR nodes for
// indicating variable declarations.
//
///////////////////////////////////////////////////////////////////////////////

public abstract class VarspecNode extends UnaryNode {
	
    /**
     * Builds the symbol for one declared identifier; VarNode calls this once per name in the
     * declaration.
     */
    abstract public VariableSymbol makeSymDecl(String identifier);
}
