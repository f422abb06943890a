package jalrolor.formula.cnf;

/**
 * Undo step for adding or removing clauses.
 */
class UndoStepClause extends UndoStep {
  /**
   * Constructs the undo step.
   * 
   * @param clause
   *            the clause which was modified
   * @param adding
   *            true if the method made the link from the clause to the formula,
   *            otherwise false
   */
  public UndoStepClause(CNFClause clause, boolean adding) {
    // The flag is passed on unchanged, so the undo step reverses the link in the opposite
    // direction.
    super(clause, adding);
  }
}
