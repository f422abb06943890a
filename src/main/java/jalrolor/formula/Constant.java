package jalrolor.formula;

import jalrolor.sym.ConstantSymbol;

/**
 * A <code>Term</code> which does not take any parameters. 
 */
public class Constant extends FunctionTerm {
	
	protected final int hashCode;
	protected final String name;
	
	public Constant(ConstantSymbol s){
		super(s);
		
		// Hash and name are cached from the symbol when the constant is built.
		this.hashCode = s.hashCode();
		this.name = s.getName();
	}
	
	@Override
	public ConstantSymbol getSymbol() {
		return (ConstantSymbol) this.symbol;
	}
	
	/**
	 * The equals method.
	 * 
	 * @param o the Object to compare to this <code>Constant</code>.
	 * @return <code>true</code> if and only if <code>o</code> equals
	 * this <code>Constant</code>.
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o){
		if (o instanceof Constant){
			// The hash test is a quick reject before the symbol comparison; the identity check
			// comes after it.
			if (this.hashCode != o.hashCode()){
				return false;
			}
			
			if (this == o){
				return true;
			}
			
			return this.symbol.equals(((Constant)o).symbol);
		}
		
		// Non-constants fall back to the superclass comparison.
		return super.equals(o);
	}
	
	/**
	 * The hashCode method
	 * 
	 * @return an int that represents this object.
	 * @see Object#hashCode()
	 */
	public int hashCode(){
		return this.hashCode;
	}
}
