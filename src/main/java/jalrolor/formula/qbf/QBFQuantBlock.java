/*
 * One block of a quantifier prefix: an ordered list of variables with one flag saying whether the
 * block is existential or universal.
 */
package jalrolor.formula.qbf;

import java.util.LinkedList;

import jalrolor.sym.qbf.QBFVariableSymbol;

class QBFQuantBlock extends LinkedList<QBFVariableSymbol> {
	protected boolean isExistential;

	public QBFQuantBlock(boolean isExistential) {
		super(); // LinkedList constructor.
    this.isExistential = isExistential;
	}
	
	public boolean isExistential() {
		return (isExistential);
  }
  
} // end class QBFQuantBlock
