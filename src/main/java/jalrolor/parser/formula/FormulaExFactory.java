package jalrolor.parser.formula;

import antlr.Token;

/**
 * An abstract syntax tree node representing the formula-
 * AST factory for an existentially quantified formula.
 */
public class FormulaExFactory extends FormulaQuantFactory
{
  /*
   * Constructs an AST factory for an existentially quantified formula.
   */
  public FormulaExFactory(Token token)
  {
    // 5 is the quantifier code that FormulaQuantFactory treats as existential.
    super(token, 5);
  }

} // End class FormulaExFactory
