package jalrolor.formula;

import java.util.Set;

import jalrolor.sym.Symbol;
import jalrolor.sym.Type;
import jalrolor.sym.TypedSymbol;

/**
 * <p>Class Term represents a term denoting a typed symbol. Terms take part
 * in predicate expressions as parameters.</p>
 * 
 * <p>For more details on terms, see the comments of
 * {@link PredFormulaManager}.</p>
 */
abstract public class Term implements FormalExpression {
	protected final TypedSymbol symbol;
		// symbol is the symbol that this term denotes.
	
	// Constructors.
	
	// Creates a new Term instance denoting the given symbol.
	public Term(TypedSymbol symbol) {
		this.symbol = symbol;
	}
	// ---
	
	// Getters.
	
	// Returns the type of the denoted symbol.
	public Type getType() {
		return symbol.getType();
	}
	// ---
	
	// Implemented Methods.
	
	/* See {@link FormalExpression#isSymbolReferenced(Symbol, boolean)} */
	@Override
	public boolean isSymbolReferenced(Symbol reference, boolean not_used) {
		// The flag is ignored; a term matches only the symbol it denotes.
		return symbol.equals(reference);
	}
	/* See {@link FormalExpression#isNameReferenced(String, boolean)} */
	@Override
	public boolean isNameReferenced(String reference, boolean not_used) {
		return symbol.getName().equals(reference);
	}
	/* See {@link FormalExpression#getReferencedSymbols(Set, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, boolean not_used) {
		getReferencedSymbols(list, Symbol.class, not_used);
	}
	/* See {@link FormalExpression#getReferencedSymbols(Set, Class, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, Class symType,
			boolean not_used) {
		if(symType.isInstance(symbol))
			list.add(symType.cast(symbol));
	}
	/* See {@link FormalExpression#getSymbolLength()} */
	@Override
	public int getSymbolLength() {
		// A term always counts as one symbol.
		return 1;
	}
	/* See {@link Object#equals(Object)} */
	@Override
	public boolean equals(Object alt) {
		// Only the symbol is compared, so terms of different subclasses denoting the same symbol
		// are equal.
		if((alt instanceof Term) &&
				((Term) alt).symbol.equals(symbol))
			return true;
		return false;
	}
	/* See {@link Object#hashCode()} */
	@Override
	public int hashCode() {
		return symbol.hashCode();
	}
	/* See {@link FormalExpression#toString(StringBuilder)} */
	@Override
	public void toString(StringBuilder strb) {
		strb.append(symbol.getName());
	}
	/* See {@link Object#toString()} */
	@Override
	public String toString() {
		return symbol.getName();
	}
	// ---
}
