package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.parser.JalroLorParserTokenTypes;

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
    super(token, JalroLorParserTokenTypes.ForAll);
  }
}
