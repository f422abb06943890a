package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;
import jalrolor.formula.PredFormulaManager;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.JalroLorParserTokenTypes;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * An abstract syntax tree node representing the AST factory
 * for unary operators (e.g., !);
 */
public class FormulaUnOpFactory extends UnaryFormulaNode implements FormulaProducer
{
  private int operator;  // type of operator
  private boolean prioritized = false;  // whether the prioritize method has already run

  /*
   * Constructs a unary formula operator factory.
   */
  public FormulaUnOpFactory(Token token)
  {
    super(token);

    // NotUnicode and Tilde are folded into Not, so every negation spelling has one code.
    operator = token.getType();

    // Homogenize tokens for Neg
    switch (operator)
    {
    case JalroLorParserTokenTypes.NotUnicode:
    case JalroLorParserTokenTypes.Tilde:
      operator = JalroLorParserTokenTypes.Not;
      break;
    }

  }

  // Returns the operator token type
  public int getOp() { return operator; }

  // Gets the priority of the operator
  public int getPriority()
  {
    return PredFormulaManager.getPriority(operator);
  }

  /** 
   * Creates a formula for this node.
   *
   * @param symbolProvider Used to look up symbols in the formula.
   *
   * @throws DuplicateDeclarationException If it is determined that
   * this AST contains duplicate quantifier declarations.
   * @throws TypeMismatchException If a reference was made to a symbol
   * that does not have the correct type.
   * @throws UnknownSymbolException If a symbol being looked up could not
   * be found and implicit declarations are not allowed.
   */
  @Override
  public Formula make(SymbolProvider symbolProvider, DeclReceiver declReceiver)
         throws DuplicateDeclarationException, UnknownSymbolException,
                TypeMismatchException
  {
    // Get the formula for the unary operand
    Formula operand = ((FormulaProducer) child()).make(symbolProvider, declReceiver);

    // Negation is the only unary operator
    return new Neg(operand);
  }


  /**
   * @Returns A version of this node that has been prioritized.
   */
  @Override
  public FormulaProducer prioritize()
  {
    // Only prioritize once
    if (prioritized)
      return this;
    // The flag is set before recursing, so a repeat call returns this node without rotating it
    // again.
    prioritized = true;

    // Child is not a unary operator: let the superclass prioritize it
    if (!(child() instanceof FormulaUnOpFactory))
      return super.prioritize();

    // Prioritize subnode
    FormulaUnOpFactory oldChild = (FormulaUnOpFactory) child();
    // The nested unary chain is prioritized from the bottom up before this node is compared with
    // it.
    FormulaUnOpFactory newChild = (FormulaUnOpFactory) oldChild.prioritize();

    // Child operator binds weaker: swap this node and the child
    if (newChild.getPriority() < getPriority())
    {
      // This rotation makes the weaker child the root: this node takes the child's operand, the
      // child takes this node, and the caller must use the returned node.
      JalroLorBaseAST olderChild = newChild.child();
      FormulaUnOpFactory oldParent = this;
      oldParent.setFirstChild(olderChild);
      newChild.setFirstChild(this);
      return newChild;
    }
    // Give priority to the parent: it's already in the appropriate place
    else
    {
      FormulaUnOpFactory oldParent = this;
      // The child may have been replaced by prioritize, so the link is reset even when no swap
      // happens.
      oldParent.setFirstChild(newChild);
      return this;
    }
  }

} // End class FormulaUnOpFactory
