/*
 * Existential quantifier over a QBF existential variable: its priority comes from
 * QBFFormulaManager, and it prints as the exists sign followed by the variable name.
 */
package jalrolor.formula.qbf;

import jalrolor.formula.Exists;
import jalrolor.formula.Formula;
import jalrolor.sym.qbf.QBFExVarSymbol;

public final class QBFExists extends Exists {
	public QBFExists(QBFExVarSymbol sym, Formula subFormula) {
		super(sym, subFormula);
  }
  
	public final int getPriority() {
		return QBFFormulaManager.getPriority(this);
  }
  
	protected final void quantExpressionToString(StringBuilder exprSB) {
		// The unicode character for an exists.
		exprSB.append("\u2203" + variable.getName());
  }
  
} // end class QBFExists
