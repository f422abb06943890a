package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * An abstract syntax tree node representing the AST factories
 * for named formulas with the grammar name: formula.
 */
public class NamedFormulaFactory extends BinaryNode
{
  /*
   * Constructs a factory for a named formula.
   * 
   */
  public NamedFormulaFactory(Token token)
  {
    // The left child is the name identifier and the right child is a FormulaFactory, so building
    // it also prioritizes the formula.
    super(token);
  }

  /** 
   * Creates a formula for this factory node.
   *
   * @param symbolProvider Used to look up symbols in the formula.
   * @param declReceiver Used to store any implicit declarations
   * occurring in the formula.
   *
   * @throws DuplicateDeclarationException If it is determined that
   * the formula contains duplicate quantifier declarations.
   * @throws TypeMismatchException If a reference was made to a symbol
   * that does not have the correct type.
   * @throws UnknownSymbolException If a symbol being looked up could not
   * be found and implicit declarations are not allowed.
   */
  public NamedFormula make(SymbolProvider symbolProvider, DeclReceiver declReceiver)
         throws  DuplicateDeclarationException, UnknownSymbolException,
                 TypeMismatchException
  {
    // Get the formula name
    String name = ((IdentifierNode) left()).getIdentifier();

    // Parse the formula
    Formula formula = ((FormulaFactory) right()).make(symbolProvider, declReceiver);

    // The name is not checked against other named formulas here.
    return new NamedFormula(name, formula);
  }

} // End class NamedFormulaFactory
