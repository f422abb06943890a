package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.Bool;
import jalrolor.parser.JalroLorParserTokenTypes;
import jalrolor.parser.ast.JalroLorBaseAST;

public class BoolFactory extends JalroLorBaseAST
{
  /* 
   * Creates a factory for boolean constants.
   */
  public BoolFactory(Token token)
  {
    super(token);
  }

  /** 
   * @Returns The truth value given by this node. 
   */
  public Bool makeBool()
  {
    // The node is true only when its token type is True; every other token type gives false.
    return Bool.make(getType() == JalroLorParserTokenTypes.True);
  }

} // End class BoolFactory
