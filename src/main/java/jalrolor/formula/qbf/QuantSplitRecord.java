package jalrolor.formula.qbf;

import jalrolor.sym.qbf.QBFUnivVarSymbol;

/**
 * Pairs an original universal symbol with the symbol that replaces it after a split, so the
 * original can be recovered.
 */
final class QuantSplitRecord {

	private QBFUnivVarSymbol origSym, splitSym;

	/**
	 * Constructs a new QuantSplitRecord with the original and split QBFUnivVarSymbol
	 * for the variable.
	 */
	public QuantSplitRecord(QBFUnivVarSymbol origSym, QBFUnivVarSymbol splitSym) {
		this.origSym = origSym;
		this.splitSym = splitSym;
    }
    
	/**
	 * @return the original QBFUnivVarSymbol for the variable.
	 */
	public final QBFUnivVarSymbol getOrigSym() { return (origSym); }

	/**
	 * @return the split QBFUnivVarSymbol for this variable, the one that has
	 * essentially take the place, or 'split' the original one.
	 */
	public final QBFUnivVarSymbol getSplitSym() { return (splitSym); }

} // end class QuantSplitRecord
