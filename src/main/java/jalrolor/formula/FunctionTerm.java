package jalrolor.formula;

import java.util.Set;

import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.Symbol;

/**
 * Represents a term consisting of a function symbol and its arguments.
 * This corresponds to a function, predicate or constant.
 * @see Term
 * @see PredicateTerm
 * @see FunctionSymbol
 * @see PredicateSymbol
 */
public class FunctionTerm extends Term {

	/** The arity of this function term */
	protected final int arity;

	/**
	 * The arguments of this function (a copy of the array passed
	 * to the constructor), or <code>null</code> for a constant.
	 */
	protected final Term[] arguments;

	/** Hash code */
	protected final int hashCode;

	/**
	 * Creates a function term. The number and types of the arguments
	 * must match the argument types of the symbol.
	 * @param	symbol				the function symbol to use
	 * @param	arguments			the arguments of this function term
	 *                           	or <code>null</code>
	 * @throws	TypeMismatchException thrown if an argument does not have
	 *                              	the type expected by the symbol or the
	 *                              	number of arguments is mismatched
	 */
	public FunctionTerm(
		FunctionSymbol symbol,
		Term[] arguments) throws TypeMismatchException {

		// The symbol passed up is what getSymbol later casts back to FunctionSymbol, so it must
		// stay a FunctionSymbol.
		super( symbol );
		arity = symbol.getArity();

		if (arguments != null) {
			// Clone the arguments
			this.arguments = arguments.clone();

			// Throw an exception, if the arity does not match
			// or the arguments were mismatched
			int argsLen = arguments.length;
			// Arity is checked against the caller's array; a null array is accepted only for a
			// symbol of arity zero.
			if (arity < argsLen)
				throw new TypeMismatchException(
					"Too many arguments specified for "
						+ symbol.getName());
			if (arity > argsLen)
				throw new TypeMismatchException(
					"Too few arguments specified for "
						+ symbol.getName());

			// Check types
			for (int i = 0; i < arity; ++i) {
				// Indexing is safe here because the length checks above have already forced
				// argsLen to equal arity.
				if (!arguments[i].getType().isOfType(
						symbol.getArgument(i)))
					throw new TypeMismatchException(
						"Inconsistent usage of "
							+ symbol.getName());
			}

			// Calculate hash code
			int hc = symbol.hashCode();
			for (Term i : arguments) {
				// Uses "hc += 31 * hc + ..." so each step multiplies by 32, not 31; overflow
				// simply wraps. Changing this formula changes every hash, and equals relies on
				// hashes matching.
				hc += 31 * hc + i.hashCode();
			}
			hashCode = hc;

		} else {
			// Or, if the arguments are null, make
			// a constant
			if (arity > 0)
				throw new TypeMismatchException(
					"Too few arguments specified for "
						+ symbol.getName());
			this.arguments = null;
			// A constant hashes to its symbol alone.
			hashCode = symbol.hashCode();
		}
	}
	
	/**
	 * Constructor for subclasses.
	 * @param symbol the symbol of the term
	 */
	protected FunctionTerm(FunctionSymbol symbol) {
		// For subclasses that keep no arguments; if the symbol's arity is above zero, the argument
		// loops below would hit the null array.
		super( symbol );
		arity = symbol.getArity();
		arguments = null;
		hashCode = symbol.hashCode();
	}
	
	/**
	 * Returns the function symbol of this term
	 * @return the function symbol
	 */
	public FunctionSymbol getSymbol() {
		return (FunctionSymbol) symbol;
	}
	
	/**
	 * Returns an argument
	 * @param index the number of the argument (0-based)
	 * @return the argument or <code>null</code>, if the index is outside
	 * the scope
	 */
	public Term getArgument(int index) {
		// Bounds come from arity; the constructor keeps an array of that length whenever arity is
		// above zero.
		if (index < 0 || index >= arity)
			return null;
		return arguments[index];
	}

	@Override
	public boolean isSymbolReferenced(Symbol sym, boolean recursive) {
		// The term's own symbol is checked first so the argument walk is skipped on a match.
		if (super.isSymbolReferenced(sym, recursive))
			return true;
		// Check all arguments for the symbol
		for (int i = 0; i < arity; ++i) {
			if (arguments[i].isSymbolReferenced(sym, recursive))
				return true;
		}
		return false;
	}

	@Override
	public boolean isNameReferenced(String name, boolean recursive) {
		if (super.isNameReferenced(name, recursive))
			return true;
		// Check all arguments for the name
		for (int i = 0; i < arity; ++i) {
			if (arguments[i].isNameReferenced(name, recursive))
				return true;
		}
		return false;
	}

	
	@Override
	public void getReferencedSymbols(Set bag, boolean recursive) {
		getReferencedSymbols(bag, Symbol.class, recursive);
	}
	
	@Override
	public void getReferencedSymbols(
		Set bag,
		Class symClass,
		boolean recursive) {
		
		super.getReferencedSymbols(bag, symClass, recursive);
		for (int i = 0; i < arity; ++i) {
			// Collects symbols depth-first into the caller's set; duplicates collapse because it
			// is a Set.
			arguments[i].getReferencedSymbols(bag, symClass, recursive);
		}
	}
	
	/** Cached symbol length; 0 if not yet computed */
	private int symbolLength = 0;

	@Override
	public int getSymbolLength() {
		// Zero marks "not computed", so a true length of zero would be recomputed on every call;
		// this works only because the terms are immutable.
		if (symbolLength != 0)
			return symbolLength;
		int sum = super.getSymbolLength();
		for (int i = 0; i < arity; ++i) {
			sum += arguments[i].getSymbolLength();
		}

		symbolLength = sum;
		return sum;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (!(other instanceof FunctionTerm))
			return false;

		// Compare functions and values
		FunctionTerm oft = (FunctionTerm) other;
		// Compare hashCodes
		if (hashCode != oft.hashCode)
			return false;
		// Compare symbols
		if (!symbol.equals(oft.symbol))
			return false;
		// Compare arities
		if (oft.arity != arity)
			return false;
		// Compare arguments
		for (int i = 0; i < arity; i++) {
			// Arities match at this point, so both argument arrays have at least arity elements.
			if (!oft.arguments[i].equals(arguments[i]))
				return false;
		}
		return true;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return hashCode;
	}

	public void toString(StringBuilder builder) {

		// Append the symbol
		super.toString(builder);

		// (x, y) args list
		if (arity > 0) {
			builder.append('(');
			for (int i = 0; i < arity; i++) {
				arguments[i].toString(builder);
				// Separator goes between arguments only, giving "f(a, b)"; a constant gets no
				// parentheses.
				if (i < (arity - 1)) {
					builder.append(',');
					builder.append(' ');
				}
			}
			builder.append(')');
		}
	}
	
	/**
	 * Returns a string representing this term
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Delegates to the builder form so nested terms share one buffer.
		StringBuilder sb = new StringBuilder();
		toString(sb);
		return sb.toString();
	}
}
