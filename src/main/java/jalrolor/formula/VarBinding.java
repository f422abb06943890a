/*
 * Pairs a variable symbol with a term in a plain mutable holder.
 */
package jalrolor.formula;

import jalrolor.sym.VariableSymbol;

class VarBinding {
	public VariableSymbol var;
	public Term trm;
	public VarBinding(VariableSymbol hvar, Term term) {
		var = hvar;
		trm = term;
	}
}
