package jalrolor.formula.cnf;

/**
 * Undo step for adding or removing literals.
 */
class UndoStepLiteral extends UndoStep {
  /** The literal */
  private CNFLiteral literal;

  /**
   * Constructs the undo step.
   * 
   * @param clause
   *            the clause from which the literal was added or removed
   * @param literal
   *            the literal
   * @param adding
   *            true if the method added this literal
   */
  public UndoStepLiteral(CNFClause clause, CNFLiteral literal, boolean adding) {
    // The clause is kept by the base step; only the literal is stored here.
    super(clause, adding);
    this.literal = literal;
  }

  /**
   * Retrieves the literal.
   * 
   * @return the literal
   */
  public CNFLiteral getLiteral() {
    // Returns the literal exactly as it was added or removed, so undo can reverse that change.
    return this.literal;
  }
}
