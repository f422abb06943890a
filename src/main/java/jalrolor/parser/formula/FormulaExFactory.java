package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.parser.JalroLorParserTokenTypes;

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
    super(token, JalroLorParserTokenTypes.Exists);
  }

} // End class FormulaExFactory
