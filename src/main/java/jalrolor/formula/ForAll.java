/*
 * Universal quantifier over one variable symbol and a formula, printed with the for-all sign.
 */
package jalrolor.formula;

import jalrolor.sym.VariableSymbol;

/**
 * A universal quantifier.
 */
public class ForAll extends Quantifier{
	
	public ForAll(VariableSymbol variable, Formula formula){
		super(variable, formula);
	}
	
	@Override
	public String quantToString() {
		return "\u2200";
	}
}
