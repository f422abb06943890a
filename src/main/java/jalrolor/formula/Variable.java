package jalrolor.formula;

import jalrolor.sym.VariableSymbol;

/**
 * The Variable class represents a variable in a formula. A variable is
 * characterized by its variable symbol, which gives it a name, a type and an
 * <i>autodeclared</i> flag. The type of a variable defines what kind of
 * elements it can be bound to and to make sure that a variable is bound to an
 * element of the right type when variable substitution is done. The
 * <i>autodeclared</i> flag indicates whether the variable has implicitly
 * declared. Implicit declaration is an elegant way of allowing free variables
 * in a formula while still having a list of declared symbols.
 */
public class Variable extends Term {

    /**
     * Cannonical storage of the hash code for the variable for speedup 
     */
    protected final int hashCode; 
    /**
     * Cannonical storage of the name for the variable (only for reference) 
     */
    protected final String name;
    
    /**
     * Creates and initializes a variable with the specified variable symbol.
     * @param varSymbol the variable symbol
     */
    public Variable(VariableSymbol varSymbol) {
        super(varSymbol);
        // The hash is cached from the symbol, so it follows the symbol's hashCode at construction
        // time. If the symbol's hash could change later, the cached value would be out of date.
        hashCode = varSymbol.hashCode();
        name = varSymbol.getName();
    }

    /**
     * Returns the variable symbol of this variable.
     * @return the variable symbol of this variable
     * @see #symbol
     */
    public VariableSymbol getSymbol() {
        return (VariableSymbol) symbol;
    }

    /**
     * Compares this variable with the specified object for equality.
     * @return <tt>true</tt> if the object is an equal variable;
     *         <tt>false</tt> if it is not
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Variable) {
        	// Comparing the cached hashes first rejects most unequal variables before calling the
        	// symbol's equals(). This relies on equal symbols having equal hash codes.
        	if (hashCode != o.hashCode()) {
        		return false;
        	}
            if (this == o) return true;
            // Two variables are equal when their symbols are equal, even if they are separate
            // Variable objects.
            return symbol.equals(((Variable)o).symbol);
        }
        else {
            return false;
        }
    }

    /**
     * Returns the hash code value for this variable.
     * @return a hash code value for this variable.
     */
    @Override
    public int hashCode() {
        return hashCode;
    }

}
