package jalrolor.formula;

import java.util.Set;

import jalrolor.sym.Symbol;

/**
 * <p>Class UnOp is the superclass for all the single-sided operation formulas.
 * It relies on a sub-expression to extract its meaning.</p>
 * 
 * <p>Operations of this form will most notably be logical negation.</p>
 */
abstract public class UnOp implements Formula {
	protected final Formula sub;
	
	// Constructors.
	
	// Creates a new unary operation Formula instance of the given
	// Formula instance.
	public UnOp(Formula subFormula) {
		sub = subFormula;
	}
	
	// Returns the subexpression of this formula.
	public Formula sub() {
		return sub;
	}
	
	// ---
	
	// Implemented Methods.
	
	/* See {@link Formula#isSymbolReferenced(Symbol, boolean)} */
	@Override
	public boolean isSymbolReferenced(Symbol symbol, boolean
			respectQuantifier) {
		return sub.isSymbolReferenced(symbol, respectQuantifier);
	}
	/* See {@link Formula#isNameReferenced(String, boolean)} */
	@Override
	public boolean isNameReferenced(String symbolName, boolean
			respectQuantifier) {
		return sub.isNameReferenced(symbolName, respectQuantifier);
	}
	/* See {@link Formula#getReferencedSymbols(Set, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, boolean respectQuantifier) {
		getReferencedSymbols(list, Symbol.class, respectQuantifier);
	}
	/* See {@link Formula#getReferencedSymbols(Set, Class, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, Class symType,
			boolean respectQuantifier) {
		sub.getReferencedSymbols(list, symType, respectQuantifier);
	}
	/* See {@link Formula#getSymbolLength()} */
	@Override
	public int getSymbolLength() {
		// The operator adds nothing to the length, unlike Quantifier, which adds 1.
		return sub.getSymbolLength();
	}
	
	/* See {@link Formula#equals(Object)} */
	@Override
	public boolean equals(Object alt) {
		if(!(alt instanceof UnOp))
			return false;
		UnOp altUnOp = (UnOp) alt;
		// Equal only with the same operator text and an equal subformula.
		if(!altUnOp.opToString().equals(opToString()) ||
				!altUnOp.sub.equals(sub))
			return false;
		return true;
	}
	/* See {@link Formula#hashCode()} */
	@Override
	public int hashCode() {
		// Consistent with equals, but a UnOp hashes the same as its subformula.
		return sub.hashCode();
	}
	/* See {@link Formula#toString(StringBuilder)} */
	@Override
	public void toString(StringBuilder strb) {
		strb.append(opToString());
		
		// Parenthesize the subexpression only if its priority is lower than
		// the priority of this UnOp.
		int mePriority = this.getPriority();
		int subPriority = this.sub.getPriority();
		// Parentheses are added only when the subformula's priority is strictly lower.
		if(mePriority > subPriority) {
			strb.append('(');
			this.sub.toString(strb);
			strb.append(')');
			return;
		}
		else
			this.sub.toString(strb);
	}
	/* See {@link Formula#toString()} */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		toString(str);
		return str.toString();
	}
	// ---
	
	// Abstract Methods.
	
	// Returns the textual form of the operator.
	public abstract String opToString();
	// ---
	
	
	// Overriding System.
	
	/* See {@link Formula#getPriority()} */
	@Override
	public int getPriority() {
		return PredFormulaManager.getPriority(this);
	}
		// As defined by that class.
	
	// ---
}
