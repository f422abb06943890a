package jalrolor.formula.cnf;

/**
 * One step of the undo sequence: either insertion of a clause to clause set, or
 * a literal to a clause.
 */
class UndoStep
{
    /** Clause affected by this step. */
	private CNFClause clause;

	/** True = insertion, false = removal */
	private boolean insertion;
    
	/** Creates a new undo step object with given data. */
	public UndoStep(CNFClause clause, boolean insertion)
	{
		this.clause = clause;
		this.insertion = insertion;
	}

	/** Returns the clause for this undo step. */
	public CNFClause getClause() {
		return this.clause;
	}
	
	/**
	 * Tells if the step records an insertion.
	 * 
	 * @return True if this step records an insertion.
	 */
	public boolean inserted() {
		return this.insertion;
	}
}
