package jalrolor.formula.qbf;

import java.util.Set;

import jalrolor.sym.qbf.QBFUnivVarSymbol;

/**
 * 
 * Objects that implement this interface can introduce new variables into a
 * QCNFClauseSet in order to help abbreviate a cost-minimal expansion of the set.
 */
public interface ExpansionAbbreviator {

	/**
	 * Introduces abbreviation variables into the given QCNFClauseSet. Any new
	 * variables created should be unique with respect to the variables appearing
	 * in the given clauseSet, along with the given set surroundingQuantSet.
	 *	
	 * @param clauseSet The QCNFClauseSet to abbreviate.
	 * @param initId The initial prefix id given to this method.
	 * @param surroundingQuantSet A Set containing all variables quantified outside
	 * the given QCNFClauseSet, needed in order to determine what variables
	 * introduced will normally be deemed free in the larger formula in which the
	 * given clauseSet is a part.
	 *	
	 * @return The id used for any new variables introduced.
	 */
	public int introduceAbbreviations(QCNFClauseSet clauseSet, int initId, Set<QBFUnivVarSymbol> surroundingQuantSet);

} // end interface ExpansionAbbreviator
