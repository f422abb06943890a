package jalrolor.sym;

import java.util.Collections;
import java.util.Set;

/**
 * This class represents a typed symbol, i.e. a symbol with an enclosing type.
 * @see VariableSymbol
 * @see FunctionSymbol
 */
public abstract class TypedSymbol extends Symbol {

    protected Type type;

    /**
     * Initializes the object with the given name and type.
     */
	public TypedSymbol(String name, Type type, boolean autodecl) {
		super(name, autodecl);
		this.type = type;
	}

	public TypedSymbol(String name, Type type) {
	    this(name, type, false);
	}

	/**
	 * Returns the type of this symbol.
	 */
	public Type getType() {
	    return type;
	}

	/**
	 * Tests whether some object is equal to this symbol or not, i.e.
	 * o is a TypedSymbol and has the same name and type as this symbol
	 * @return  <code>true</code> if both objects have the same name
	 *          and the same type
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TypedSymbol) {
		    TypedSymbol typedSymbol = (TypedSymbol) o;

			// Accepts any TypedSymbol, including other subclasses, as long as name and type are
			// equal.
			if (hashCode != typedSymbol.hashCode) // Quick check...
				return false;
			else if (this == o)
				return true;
			else if (name.equals(typedSymbol.name)
			    && typedSymbol.type.equals(type))
				return true;
        }

        return false;
    }

    /**
	 * Returns a hash code value for this Symbol.
	 */
	@Override
	public int hashCode() {
		return hashCode;
	}

    @Override
    public Set getDependencies() {
        // The type is the only dependency, which makes the type unremovable while this symbol
        // exists.
        return Collections.singleton(type);
    }

    @Override
    protected void replaceIntermediateSymbols(SymbolProvider provider)
        throws DeclException {
        type = resolveType(type, name, provider);
    }

    /**
     * Returns the given type, or the declared Type of the same name where it is a placeholder.
     * @param   referrer    the name of the symbol that refers to the type
     */
    static Type resolveType(Type type, String referrer, SymbolProvider provider)
        throws DeclException {

        // A placeholder type is swapped for the declared Type of the same name; an unknown name or
        // a non-type symbol makes the declaration fail.
        if (type instanceof IntermediateType) {
            Symbol foundType;
            if ((foundType = provider.querySymbol(type.getName())) != null)
                if (foundType instanceof Type) {
                    type = (Type) foundType;
                } else {
                    throw new DeclException("Symbol "+type.getName()+
                        " referenced by "+referrer+" can't be used as type symbol");
                }
            else {
                throw new DeclException("Undefined Symbol "
                    +type.getName()+" referenced by "+referrer);
            }
        }
        return type;
    }

}
