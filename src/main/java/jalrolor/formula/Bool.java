package jalrolor.formula;

import jalrolor.sym.TypedSymManager;

/**
 * A Boolean value.
 */
public final class Bool extends BooleanConstant {
	
	/**
	 * A new instance is made on every call; equality goes by value, so instances need not be
	 * shared.
	 */
	public static Bool make(boolean val){
		return new Bool(val);
	}

	/**
	 * The actual value
	 */
	protected final boolean val;

	/**
	 * The Bool constructor.
	 * 
	 * @param val the actual value of this <code>Bool</code>.
	 */
	protected Bool(boolean val) {
		// The symbol is chosen by value, so hashCode follows the true or false symbol.
		super((val) ? TypedSymManager.trueSymbol :
				TypedSymManager.falseSymbol
		);
		this.val = val;
	}

	/**
	 * @return the actual value of this <code>Bool</code>.
	 */
	public final boolean isTrue() {
		return this.val;
	}

	/**
	 * Boolean constants count as zero symbols long.
	 */
	@Override
	public final int getSymbolLength() {
		return 0;
	}
	
	public final boolean equals(Object o) {
		if (!(o instanceof Bool)){
			return false;
		}
		
		// Only the boolean value is compared; other BooleanConstant types never equal a Bool.
		if (this.val == ((Bool)o).val)
			return true;
		
		return false;
	}
	
	public final int hashCode(){
		return this.symbol.hashCode();
	}
}
