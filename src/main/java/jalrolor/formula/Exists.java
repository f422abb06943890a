/*
 * Existential quantifier over one variable symbol and a formula, printed with the exists sign.
 */
package jalrolor.formula;

import jalrolor.sym.VariableSymbol;

/**
 * An existential quantifier.
 */
public class Exists extends Quantifier{
	
	public Exists(VariableSymbol variable, Formula formula){
		super(variable, formula);
	}
	
	@Override
	public String quantToString() {
		return "\u2203";
	}
}
