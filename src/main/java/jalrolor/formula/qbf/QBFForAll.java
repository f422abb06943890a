package jalrolor.formula.qbf;

import jalrolor.formula.ForAll;
import jalrolor.formula.Formula;
import jalrolor.sym.qbf.QBFUnivVarSymbol;

/**
 * Universal quantifier over a QBF variable; the constructor only accepts a universal variable
 * symbol.
 */
public final class QBFForAll extends ForAll {
	public QBFForAll(QBFUnivVarSymbol sym, Formula subFormula) {
		super(sym, subFormula);
  }
  
	public final int getPriority() {
		return QBFFormulaManager.getPriority(this);
  }
  
	protected final void quantExpressionToString(StringBuilder exprSB) {
    // The unicode character for a 'for all' or universal quantifier.
		exprSB.append("\u2200" + variable.getName());
  }
  
} // end class QBFForAll
