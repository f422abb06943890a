package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Exists;
import jalrolor.formula.ForAll;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.JalroLorParserTokenTypes;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.VariableSymbol;

/**
 * An abstract syntax tree node representing the formula-
 * AST factory for quantified formulas.
 */
public abstract class FormulaQuantFactory extends BinaryNode implements FormulaProducer
{
  // The quantifier token type
  protected int quantifier;

  /*
   * Constructs an AST factory for a quantified formula.
   */
  public FormulaQuantFactory(Token token, int quantifier)
  {
    // The subclass supplies the quantifier token type: Exists gives Exists, and any other value
    // gives ForAll.
    super(token);
    this.quantifier = quantifier;
  }

  /** 
   * Creates a formula from this factory node.
   *
   * @param symbolProvider Used to look up symbols in the formula.
   * @param declReceiver Used to store any implicit declarations
   * occurring in the formula.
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
         throws  DuplicateDeclarationException, UnknownSymbolException, TypeMismatchException
  {
    // Get the list of variable declarations (SpecSeqNode)
    VariableSymbol[] quantVariables =
          ((SpecSeqNode) left()).getDeclarations(symbolProvider);

    // Build a new symbol table for the quantified variables
    VariableScope declaredVars = new VariableScope(this, quantVariables, symbolProvider);

    // The body is resolved in a scope holding the bound variables, with symbolProvider as the
    // fallback for other names.
    Formula quantifiedFormula = ((FormulaProducer) right()).make(declaredVars, declReceiver);

    // Quantifiers are wrapped from the last variable to the first, so the first declared variable
    // ends up outermost. For x, y and body P the result is Q x. Q y. P; an empty list returns the
    // body unchanged.
    if (quantifier == JalroLorParserTokenTypes.Exists)
    {
      // Build the formulas
      for (int i = quantVariables.length - 1; i >= 0; i--)
        quantifiedFormula = new Exists(quantVariables[i], quantifiedFormula);
    }
    else
    {
      // Build the formulas
      for (int i = quantVariables.length - 1; i >= 0; i--)
        quantifiedFormula = new ForAll(quantVariables[i], quantifiedFormula);
    }

    return quantifiedFormula;
  }

  /**
   * @Returns A version of this node that has been prioritized.
   */
  @Override
  public FormulaProducer prioritize()
  {
    // Only the body is prioritized; the declaration list on the left has no connectives.
    setRight((JalroLorBaseAST) ((FormulaProducer) right()).prioritize());
    return this;
  }


} // End class FormulaQuantFactory
