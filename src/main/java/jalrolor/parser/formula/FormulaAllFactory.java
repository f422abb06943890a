package jalrolor.parser.formula;

import antlr.Token;

/**
 * An abstract syntax tree node representing the formula-
 * AST factory for a universally quantified formula.
 */
public class FormulaAllFactory extends FormulaQuantFactory
{
  /*
   * Constructs an AST factory for a universally quantified formula.
   */
  public FormulaAllFactory(Token token)
  {
    // 8 is the quantifier code that FormulaQuantFactory treats as universal; any value other than
    // 5 builds ForAll.
    super(token, 8);
  }
}
