package jalrolor.sym;

public class VariableSymbol extends TypedSymbol {

    public VariableSymbol(String name, Type type, boolean autodecl) {
		super(name, type, autodecl);
	}

	public VariableSymbol(String name, Type type) {
	    this(name, type, false);
	}

	@Override
	public String getDescription(boolean detailed) {
	    // the common part comes from getCommonDescription(), the following only
	    // specifies the part that differentiates VariableSymbol from other symbols.
		String symbolDescription = getCommonDescription(detailed);
		String typeName = getType().getName();
		if (detailed) {
			// The detailed form reads as a sentence after getCommonDescription, e.g. "x is
			// declared as variable symbol of type T.".
			symbolDescription += "variable symbol of type "+typeName+".";
		} else {
			symbolDescription += "VAR "+typeName;
		}
		return symbolDescription;
	}

	/**
	 * Tests whether some object is equal to this VariableSymbol or not, i.e.
	 * o is a VariableSymbol and has the same name and type as this VariableSymbol
	 * @return  <code>true</code> if both objects have the same name, the same type.
	 */
	@Override
	public boolean equals(Object o) {
		// Narrower than TypedSymbol.equals: only VariableSymbols match, so equality is not
		// symmetric with other typed symbols.
		if (o instanceof VariableSymbol) {
		    VariableSymbol typedSymbol = (VariableSymbol) o;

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

}
