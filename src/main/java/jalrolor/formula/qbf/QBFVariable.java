package jalrolor.formula.qbf;

import jalrolor.formula.Atom;
import jalrolor.formula.Variable;
import jalrolor.sym.Symbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

public final class QBFVariable extends Variable implements Atom {
	private final QBFVariableSymbol sym;

	public QBFVariable(QBFVariableSymbol sym) {
		super(sym);
		this.sym = sym;
	}

	public final int getPriority() {
		// Maximum priority, so a variable is never parenthesised when printed.
		return (Integer.MAX_VALUE);
	}

	public final Symbol getAtomSymbol() {
		// Don't create a new Symbol, just return the existing one.
		return (symbol);
	}

	public final QBFVariableSymbol getSymbol() {
		return (sym);
	}

	public final boolean equals(Object o) {
		if (! (o instanceof QBFVariable)) {
			return (super.equals(o));
		}
		// Compares cached hash codes before names, so unequal variables are usually rejected
		// without comparing strings.
		if (hashCode != o.hashCode()) {
			return (false);
        }
		if (this == o) {
            return (true);
        }
		
		// hashcodes are equal and both objects are QBFVariable now.
		QBFVariable other = (QBFVariable) o;
		// Two QBF variables are equal when their names are equal, even if they are distinct
		// objects.
		return (name.equals(other.name));
	}

	public final int hashCode() {
		return (hashCode);
	}

} // end class QBFVariable
