package jalrolor.sym;

/**
 * A Type is a symbol that other typed symbols can refer to as their type.
 * @see AnyType
 */
public abstract class Type extends Symbol {
    
    /**
     * Initializes the type symbol with the given name.
     * @param   name    the name for this type symbol
     */
    public Type(String name) {
        // Types are never autodeclared.
        super(name, false);
    }
    
    /**
     * Tests whether some object is equal to this Type or not.
     * @return  <code>true</code> if o is an instance of Type and has the same name as this type
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Type) {
            // Only other Types can be equal, so a non-Type symbol with the same name never
            // matches.
            if (hashCode != o.hashCode()) // Quick check...
                return false;
            else if (this == o)
                return true;
            else
                return name.equals(((Type) o).name);
        } else {
            return false;
        }
    }

    /**
     * Returns a hash code value for the Type, which is the hash code of its name.
     * @see Symbol#equals(Object)
     */
    @Override
    public int hashCode() {
        return hashCode;
    }
    
    /**
     * Tests whether this type is of the given type, i.e. whether it equals the
     * given type or the given type is the pseudo-type anyType.
     * @param p_typeSymbol the (symbol for the) type to test against
     * @see TypedSymManager#anyType
     */
    public boolean isOfType(Type p_typeSymbol) {
        // The test is one-way: anyType matches everything passed against it, but anyType is not of
        // a concrete type.
        if (this.equals(p_typeSymbol) || p_typeSymbol.equals(TypedSymManager.anyType)) {
            return true;
        } else {
            return false;
        }
    }

}
