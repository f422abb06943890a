package jalrolor.parser.qbf;

import jalrolor.parser.formula.VariableScope;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.qbf.QBFVariableSymbol;

/**
 * The scope of a QBF quantifier: its bound variables shadow the outer symbols
 * while its body is built.
 */
public class QuantSymbolProvider extends VariableScope
{
	/**
	 * Only narrows the general variable scope to QBF quantifier factories and QBF variables; the
	 * lookup itself belongs to the superclass.
	 */
	public QuantSymbolProvider(QBFFormulaQuantFactory quantFactory,
			QBFVariableSymbol[] boundVariables, SymbolProvider outer)
	{
		super(quantFactory, boundVariables, outer);
	}
}
