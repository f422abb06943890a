package jalrolor.formula;

import jalrolor.sym.Symbol;

/**
 * Atoms are things which are either true or false.
 */
public interface Atom extends Formula {
	
	/**
	 * @return the symbol used as this Atom's symbol.
	 */
	public Symbol getAtomSymbol();
	
	/**
	 * The hashCode method
	 * 
	 * @return an int that represents this object.
	 * @see Object#hashCode()
	 */
	public int hashCode();

}
