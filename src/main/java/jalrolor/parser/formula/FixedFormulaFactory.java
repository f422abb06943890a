package jalrolor.parser.formula;

import jalrolor.formula.Formula;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/** A fixed FormulaFactory that always returns the same Formula. */
final class FixedFormulaFactory extends FormulaFactory
{
	/**
	 * The same instance is returned on every call, and the arguments are ignored.
	 */
	private Formula formula;

	FixedFormulaFactory(Formula f)
	{
		super();
		this.formula = f;
	}

	@Override
	public final Formula make(SymbolProvider symProvider, DeclReceiver declRcv)
	{
		return formula;
	}
}
