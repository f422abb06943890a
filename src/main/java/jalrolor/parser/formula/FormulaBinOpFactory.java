package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.app.InternalException;
import jalrolor.formula.Conj;
import jalrolor.formula.Disj;
import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Equivalence;
import jalrolor.formula.Formula;
import jalrolor.formula.Implication;
import jalrolor.formula.PredFormulaManager;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.JalroLorParserTokenTypes;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * Binary connective node; the token type is normalised so that the alternative spellings of each
 * connective share one operator code.
 */
public class FormulaBinOpFactory extends BinaryNode implements FormulaProducer
{
  /**
   * Guards prioritize so that a node revisited through a reassociated tree is not rotated a second
   * time.
   */
  private boolean prioritized = false;  // whether the prioritize method has already run
  private int operator;  // type of operator

  /*
   * Constructs a binary formula operator factory.
   */
  public FormulaBinOpFactory(Token token)
  {
    super(token);

    // Each group of alternative tokens below collapses to one canonical code: ForslashBackslash
    // and Wedge become And, BackslashForslash and Vee become Or, EqualGreaterThan and RightArrow
    // become Implies, and LessThanEqualGreaterThan and LeftRightArrow become Iff. Codes outside
    // these groups are kept as they are.
    operator = token.getType();

    // Homogenize tokens for Conj, Disj, Implication, Equivalence
    switch (operator)
    {
    case JalroLorParserTokenTypes.ForslashBackslash:
    case JalroLorParserTokenTypes.Wedge:
      operator = JalroLorParserTokenTypes.And;
      break;
    case JalroLorParserTokenTypes.BackslashForslash:
    case JalroLorParserTokenTypes.Vee:
      operator = JalroLorParserTokenTypes.Or;
      break;
    case JalroLorParserTokenTypes.EqualGreaterThan:
    case JalroLorParserTokenTypes.RightArrow:
      operator = JalroLorParserTokenTypes.Implies;
      break;
    case JalroLorParserTokenTypes.LessThanEqualGreaterThan:
    case JalroLorParserTokenTypes.LeftRightArrow:
      operator = JalroLorParserTokenTypes.Iff;
      break;
    }
  }

  // Returns the operator token type
  public int getOp() { return operator; }

  // Returns the priority of the operator associated with this node
  public int getPriority()
  {
    return PredFormulaManager.getPriority(operator);
  }

  /** 
   * Creates a formula for this node.
   *
   * @param symbolProvider Used to look up any symbols in the formula per their name.
   * @param declReceiver Used to store any implicit declarations, if any, in the formula.
   *
   * @return The constructed formula.
   *
   * @throws DuplicateDeclarationException If duplicate quantifier declarations occur.
   * @throws TypeMismatchException If a symbol is used with the wrong type.
   * @throws UnknownSymbolException If a symbol being looked up doesn't exist,
   * and implicit declarations aren't allowed.
   */
  @Override
  public Formula make(SymbolProvider symbolProvider, DeclReceiver declReceiver)
         throws  DuplicateDeclarationException,
                 UnknownSymbolException, TypeMismatchException
  {
    // Balance chains of the same associative operator
    rebalanceChain();
    
    // Get formula for left and right subtrees
    Formula leftFormula = ((FormulaProducer) left()).make(symbolProvider, declReceiver);
    // The left subtree is built before the right one, so implicit declarations from the left side
    // are visible to the right side.
    Formula rightFormula = ((FormulaProducer) right()).make(symbolProvider, declReceiver);

    Class connective;

    switch (operator)
    {
    case JalroLorParserTokenTypes.Or: connective = Disj.class; break;
    case JalroLorParserTokenTypes.Implies: connective = Implication.class; break;
    case JalroLorParserTokenTypes.Iff: connective = Equivalence.class; break;
    // Every code not listed here, including And, builds a conjunction.
    default: connective = Conj.class;
    }

    // Conjunction
    if (connective.equals(Conj.class))
      return Conj.make(leftFormula, rightFormula);

    // Disjunction
    if (connective.equals(Disj.class))
      return Disj.make(leftFormula, rightFormula);

    // Implication
    if (connective.equals(Implication.class))
      return new Implication(leftFormula, rightFormula);

    // Equivalence
    if (connective.equals(Equivalence.class))
      return new Equivalence(leftFormula, rightFormula);

    // should never happen
    throw new InternalException(InternalException.FM_STRUCT_INVALID);
  }

   /**
   * @Returns A version of this node that has been prioritized.
   */
  @Override
  public FormulaProducer prioritize()
  {
    if (prioritized)
      return this;
    prioritized = true;

    // Same-operator chains are balanced before the precedence rotation below.
    rebalanceChain();

    // Left operand is a factory for a formula that's a binary operation
    if (left() instanceof FormulaBinOpFactory)
    {
      // Prioritize left subtree
      FormulaBinOpFactory temp;
      // The left subtree is prioritized first, so its root is already correct for its own
      // operators.
      FormulaBinOpFactory newLeft = (FormulaBinOpFactory) ((FormulaBinOpFactory) left()).prioritize();

      // Left operator binds weaker than this one: reassociate
      if (newLeft.getPriority() < getPriority())
      {
        // advance along the right chain while operators bind weaker than this one
        for (temp = newLeft; temp.right() instanceof FormulaBinOpFactory
                             && ((FormulaBinOpFactory) temp.right()).getPriority() < getPriority();
                             temp = (FormulaBinOpFactory) temp.right());

        // The loop stops at the last node on the right spine that binds weaker than this one. That
        // node's right operand becomes this node's left operand, and this node takes its place, so
        // the weaker operator ends up as the new root. For example, with a parse a|(b&c) reached
        // as (a|b)&c, the result is a|(b&c).
        setLeft(temp.right());
        temp.setRight(this);
        // The caller must replace its link to this node with the returned root.
        return newLeft;
      }
      setLeft(newLeft);
    }

    // Left operand is not a binary operation.
    else
      setLeft((JalroLorBaseAST) (((FormulaProducer) left()).prioritize()));

    // If no rotation was needed, this node stays the root.
    return this;
  }

  /**
   * Rebalances chains of the same associative operator (equivalence,
   * disjunction, conjunction) below this node, moving operands between
   * the left and the right chain so that both get about the same length.
   */
  private void rebalanceChain()
  {

    // Only chains of these operators are rebalanced
    if (operator != JalroLorParserTokenTypes.Iff &&
        operator != JalroLorParserTokenTypes.Or &&
        operator != JalroLorParserTokenTypes.And)
      return;

    // How deep is the left chain
    int leftes = 0;   // number of additional operators in left chain
    // Counts consecutive left descendants that use the same operator. For ((a&b)&c)&d the count is
    // 2.
    FormulaBinOpFactory temp = this;
    FormulaBinOpFactory newTemp;
    for (boolean done = false; !done;)
    {
      if (temp.left() instanceof FormulaBinOpFactory)
      {
        if ((newTemp = (FormulaBinOpFactory) temp.left()).operator == operator)
        {
          leftes++;
          temp = newTemp;
        }
        else
          done = true;
      }
      else
        done = true;
    }

    // How deep is the right chain
    int rites = 0;  // number of additional operators in right chain
    // Counts consecutive right descendants that use the same operator in the same way.
    FormulaBinOpFactory temp2 = this;
    for (boolean done = false; !done;)
    {
      if (temp2.right() instanceof FormulaBinOpFactory)
      {
        if ((newTemp = (FormulaBinOpFactory) temp2.right()).operator == operator)
        {
          rites++;
          temp2 = newTemp;
        }
        else
          done = true;
      }
      else
        done = true;
    }

    // Move operands from the left chain to the right chain
    for (int i = 0; i < (leftes - rites)/2; i++)
    {
      // ((a op b) op c) op d  becomes  (a op b) op (c op d)
      if (left() instanceof FormulaBinOpFactory)
        if ((newTemp = (FormulaBinOpFactory) left()).operator == operator)
          if (newTemp.left() instanceof FormulaBinOpFactory)
          {
            // Each pass moves one operand from the left chain to the right chain. Doing (leftes -
            // rites)/2 passes evens the two sides; with leftes 4 and rites 0, two passes are made.
            FormulaBinOpFactory newNewTemp = (FormulaBinOpFactory) newTemp.left();
            if (newNewTemp.operator == operator)
            {
              ((FormulaBinOpFactory) left()).setLeft(newTemp.right());
              ((FormulaBinOpFactory) left()).setRight(right());
              // These links are rewired in place, so the relative order of the operands is kept;
              // only the grouping changes.
              setLeft(newNewTemp);
              setRight(newTemp);
            }
          }
    }

    // Move operands from the right chain to the left chain
    for (int i = 0; i < (rites - leftes)/2; i++)
    {
      // a op (b op (c op d))  becomes  (a op b) op (c op d)
      if (right() instanceof FormulaBinOpFactory)
        if ((newTemp = (FormulaBinOpFactory) right()).operator == operator)
          if (newTemp.right() instanceof FormulaBinOpFactory)
          {
            // This is the mirror of the left-to-right move above. It applies only to Iff, Or and
            // And, which are regrouped as associative; Implies is never rebalanced.
            FormulaBinOpFactory newNewTemp = (FormulaBinOpFactory) newTemp.right();
            if (newNewTemp.operator == operator)
            {
              ((FormulaBinOpFactory) right()).setRight(newTemp.left());
              ((FormulaBinOpFactory) right()).setLeft(left());
              setLeft(newTemp);
              setRight(newNewTemp);
            }
          }
    }

  }

} // End class FormulaBinOpFactory
