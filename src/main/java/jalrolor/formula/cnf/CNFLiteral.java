package jalrolor.formula.cnf;

import jalrolor.formula.Atom;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;

/**
 * Stores data for atom and atom sign (+/-).
 */
public class CNFLiteral
{
	private final Atom atom;
	private final boolean positive;
	/**
	 * Cached at construction; later changes to the atom are not reflected.
	 */
	private final int symbolLength;
	private final int hash;
	
	/** Creates a new literal for the given atom and sign. */
	public CNFLiteral(Atom atom, boolean positive)
	{
		this.positive = positive;
	    this.atom = atom;
	    this.symbolLength = atom.getSymbolLength();
	    // The hash depends on the atom only, not the sign, so a literal and its complement
	    // collide, yet equals still tells them apart.
	    this.hash = atom.hashCode();
	}
	
	/** Returns the literal's atom. */
	public Atom getAtom() {
		return this.atom;
	}
	
	/** Returns the literal's sign (+/-). */
	public boolean isPositive() {
		return this.positive;
	}
	
	/** Returns the symbol length of the literal's atom. */
	public int getSymbolLength()
	{
		return this.symbolLength;
	}
	
	/**
	 * Tells if this literal is the exact opposite of given literal
	 * (i.e. same atom symbol name, opposite sign).
	 * 
	 * @param literal Literal to check complementarity to.
	 * @return True if this literal is opposite of given literal.
	 */
	public boolean isComplementaryTo(CNFLiteral literal)
    {
    	if (this.positive == literal.positive) return false;
    	// Compares atom symbol names only, not arguments; this is weaker than equals, which
    	// compares whole atoms.
    	if (!this.atom.getAtomSymbol().getName().equals(
    	    literal.atom.getAtomSymbol().getName())) return false;
    	return true;
    }

	/**
	 * Tells if this literal is alike the other literal
	 * (i.e. same atom symbol name, same sign).
	 * 
	 * @param literal Literal to compare to.
	 * @return True if this literal is alike the given literal.
	 */
	public boolean isAlikeTo(CNFLiteral literal)
    {
    	if (this.positive != literal.positive) return false;
    	if (!this.atom.getAtomSymbol().getName().equals(
    	    literal.atom.getAtomSymbol().getName())) return false;
    	return true;
    }

	/** 
	 * Returns the hash value computed from the atom at construction.
	 */
	public int hashCode() {
	    return this.hash;
	}
	
	/**
	 * Checks equality of this literal to another literal. Two literals are
	 * equal if they have the same sign and equal atoms.
	 * @param p Other literal.
	 * @return True if the literals are equal.
	 */
	public boolean equals(CNFLiteral p)
	{
		// An overload: it is chosen only when the static type is CNFLiteral; collections use
		// equals(Object).
		if (p == null) return false;
		if (!(p.positive == this.positive)) return false;
		if (!p.atom.equals(this.atom)) return false;
		return true;
	}


	/**
	 * Checks equality of this literal to another object. Two literals are
	 * equal if they have the same sign and equal atoms.
	 * 
	 * @param p Other object.
	 * @return True if the literals are equal.
	 */
	public boolean equals(Object p)
	{
		if (p instanceof CNFLiteral == false) return false;
		CNFLiteral literal = (CNFLiteral)p;
		if (!(literal.positive == this.positive)) return false;
		if (!literal.atom.equals(this.atom)) return false;
		return true;
	}

	
	/** Converts this literal to formula expression. */
	public Formula toFormula() {
	    if (this.positive) {
	        return this.atom;
	    }
	    else {
	        return Neg.make(this.atom);
	    }
	}
	
	/** Converts this CNF literal to Vampire/TPTP - like string representation. */
	public String toString()
	{
	    String out = this.atom.toString();
	    if (this.positive == true) {
	        return out;
	    }
	    else {
	        return '\u00AC' + out;
	    }
	}
}
