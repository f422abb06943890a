package jalrolor.formula;

import java.util.Set;

import jalrolor.sym.Symbol;

/**
 * A formula which has two sub-components.
 */
public abstract class BinOp implements Formula{

	/**
	 * The left operand
	 */
	protected final Formula left;

	/**
	 * The right operand
	 */
	protected final Formula right;

	/**
	 * The BinOp constructor
	 * 
	 * @param left the left formula
	 * @param right the right formula
	 */
	public BinOp(Formula left, Formula right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * @return the left formula.
	 */
	public Formula left() {
		return this.left;
	}

	/**
	 * @return the right formula.
	 */
	public Formula right() {
		return this.right;
	}

	@Override
	public boolean isSymbolReferenced(Symbol s, boolean typesOnly) {
		if (this.left.isSymbolReferenced(s, typesOnly) ||
			this.right.isSymbolReferenced(s, typesOnly)
		){
			return true;
		}
		
		return false;
	}

	@Override
	public boolean isNameReferenced(String s, boolean typesOnly) {
		if (this.left.isNameReferenced(s, typesOnly) ||
			this.right.isNameReferenced(s, typesOnly)
		){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Without a limit every Symbol subclass counts, so the limit is Symbol.class itself.
	 */
	@SuppressWarnings("unchecked")
	public void getReferencedSymbols(Set references, boolean typesOnly){
		this.getReferencedSymbols(references, Symbol.class, typesOnly);
	}

	@Override
	public void getReferencedSymbols(Set references,
			 @SuppressWarnings("rawtypes") Class limit, boolean typesOnly
	){
		this.left .getReferencedSymbols(references, limit, typesOnly);
		this.right.getReferencedSymbols(references, limit, typesOnly);
	}
	
	@Override
	public int getSymbolLength() {
		// Length is additive over both operands; the operator itself adds nothing.
		return this.left.getSymbolLength() + this.right.getSymbolLength();
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof BinOp)){
			return false;
		}
		
		BinOp b = (BinOp)o;
		
		// Operator text is compared as well, so a conjunction and a disjunction of the same
		// operands are not equal.
		if (b.opToString().equals(opToString()) &&
			b.left.equals(this.left) &&
			b.right.equals(this.right)
		){
			return true;
		}
		else return false;
	}
	
	/**
	 * Combines operands as left*31 + right, e.g. 2 and 3 give 65; the hash is order sensitive but
	 * ignores the operator, so Conj and Disj of the same operands collide.
	 */
	public int hashCode(){
		int hash = this.left.hashCode();

		final int prime = 31;
		hash *= prime;
		hash += this.right.hashCode();

		return hash;
	}
	
	@Override
	public void toString(StringBuilder sb) {
		int p = getPriority();
		
		// An operand is bracketed only when it binds less tightly than this operator; equal
		// priority prints without brackets.
		if (p > this.left.getPriority()){
			sb.append('(');
			this.left.toString(sb);
			sb.append(')');
		}
		else
			this.left.toString(sb);
		
		// Operators are written with a space on each side.
		sb.append(' ');
		sb.append(opToString());
		sb.append(' ');
		
		if (p > this.right.getPriority()){
			sb.append('(');
			this.right.toString(sb);
			sb.append(')');
		}
		else
			this.right.toString(sb);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		toString(sb);
		return sb.toString();
	}
	
	/**
	 * A String representation of the operator used in this <code>BinOp</code>.
	 * This is used in the <code>toString</code> method. 
	 * 
	 * @return a String representing the operator in this binary operation.
	 */
	public abstract String opToString();

	@Override
	public int getPriority() {
		return PredFormulaManager.getPriority(this);
	}
}
