package jalrolor.formula;

import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.Symbol;

/**
 * Represents a function or constant symbol that has predicate type.
 * This means that a predicate such as <code>Even(x)</code>
 * is constructed by having a constant symbol <code>Even</code>
 * and a variable <code>x</code> as only argument.
 * <br>
 * While the superclass <code>FunctionTerm</code> is able to represent
 * formulas with the same syntax, this class is able to represent
 * the semantic of a predicate, since it implements
 * the <code>Atom</code> interface.
 * @see jalrolor.formula.Atom
 * @see jalrolor.formula.FunctionTerm
 * @see jalrolor.sym.PredicateSymbol
 */
public class PredicateTerm extends FunctionTerm implements Atom {

	/**
	 * Instance constructor
	 */
	public PredicateTerm(
		PredicateSymbol symbol,
		Term[] arguments) throws TypeMismatchException {

		// Argument count and types are checked by the FunctionTerm constructor.
		super(symbol, arguments);
	}

	public int getPriority() {
		// Atoms bind stronger than any operator, so they are never parenthesised.
		return Integer.MAX_VALUE; /* Highest */
	}

	public Symbol getAtomSymbol() {
		// The stored symbol is the PredicateSymbol passed to the constructor.
		return symbol;
	}
}
