package jalrolor.formula.cnf;

import java.util.LinkedList;

import jalrolor.app.InternalException;

/**
 * An ordered sequence of modifications to a {@link CNFClauseSet} and its
 * clauses, which can be undone in reverse order.
 */
public class CNFUndoSequence
{
	/** Stack of undo steps */
	private LinkedList steps = new LinkedList();

	/**
     * An addition of a clause to a set has been performed.
     * 
     * @param newClause clause that has been added
     */
	public void ClauseAdded(CNFClause newClause) {
	    this.steps.add(new UndoStepClause(newClause, true));
	}
	
	/** 
     * A removal of a clause from a set has been performed.
     * 
     * @param oldClause clause that has been removed
     */
	public void ClauseRemoved(CNFClause oldClause) {
	    this.steps.add(new UndoStepClause(oldClause, false));
	}

	/**
     * An addition of a literal to a clause has been performed.
     * 
     * @param clause clause to which the literal was added
     * @param literal literal that has been added to the clause
     */
	public void LiteralAdded(CNFClause clause, CNFLiteral literal) {
	    this.steps.add(new UndoStepLiteral(clause, literal, true));
	}
	
	/** 
     * A removal of a literal from a clause has been performed.
     * 
     * @param clause clause from which the literal was removed
     * @param literal literal that has been removed from the clause
     */
	public void LiteralRemoved(CNFClause clause, CNFLiteral literal) {
	    this.steps.add(new UndoStepLiteral(clause, literal, false));
	}

	/**
	 * Calls {@link #undo(CNFClauseSet,int)} with the number of all
	 * recorded steps.
	 * @see #undo(CNFClauseSet,int)
	 */
	public void undo(CNFClauseSet cs) {
		// Undoes every recorded step, newest first.
		this.undo(cs, this.steps.size());
	}


   	/**
	 * Applies undo steps on the given {@link CNFClauseSet}.<br>
	 * <br>
	 * For every {@link UndoStep} of the object instance: if the
	 * {@link UndoStep} represents an item insertion, it will be removed from
	 * the clause set/clause, if the {@link UndoStep} represents an item
	 * removal, it will be inserted into the clause set/clause.
	 * 
	 * @param cs the cs, to which the undo steps will be applied to.
	 * @param stepcount number of steps to undo
	 */
   	public void undo(CNFClauseSet cs, int stepcount)
	{
   		/* pick steps from the deque end - stack pop */
   		while (stepcount > 0 && this.steps.size() > 0)
   		{
   			// Steps leave the sequence as they are undone, so a second undo does not repeat them.
   			UndoStep us = (UndoStep)this.steps.removeLast();
   			if (us instanceof UndoStepClause)
			{
   			    if (us.inserted() == true) {
   				    cs.removeClause(us.getClause());
   			    }
   			    else {
   			        // Re-adopting gives the clause a new id, so its chronological rank becomes the
   			        // newest rather than its original position.
   			        cs.adoptClause(us.getClause());
   			    }
   			}
			if (us instanceof UndoStepLiteral)
			{
				CNFLiteral literal =
					((UndoStepLiteral)us).getLiteral(); 
				if (us.inserted() == true) {
					us.getClause().removeLiteral(literal);
				}
				else {
					boolean ok = us.getClause().addLiteral(literal);
					if (ok == false) {
						// Re-adding a removed literal must succeed; failure means the clause no
						// longer matches the recorded sequence.
						throw new InternalException(InternalException.FM_TAUT_CLAUSE);
					}
				}
			}
			stepcount--;
		}
	}
}
