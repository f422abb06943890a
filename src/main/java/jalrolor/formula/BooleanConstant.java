package jalrolor.formula;

import jalrolor.sym.BooleanConstantSymbol;
import jalrolor.sym.Symbol;

/**
 * A boolean constant.
 */
public class BooleanConstant extends Constant implements Atom {
	
	/**
	 * The BooleanConstant constructor
	 * 
	 * @param s the symbol used to represent this boolean constant.
	 */
	public BooleanConstant(BooleanConstantSymbol s) {
		super(s);
	}

	/**
	 * Highest priority, so a boolean constant is never bracketed as an operand.
	 */
	public int getPriority() {
		return Integer.MAX_VALUE;
	}
	
	@Override
	public Symbol getAtomSymbol() {
		return this.symbol;
	}
}
