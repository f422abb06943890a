package jalrolor.parser.formula;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * An interface that must be implemented by AST nodes 
 * that create formulas.
 */
public interface FormulaProducer
{
  /** 
   * Creates a formula for this producer node.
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
  public Formula make( SymbolProvider symbolProvider, DeclReceiver decReceiver )
              throws  DuplicateDeclarationException, UnknownSymbolException,
                      TypeMismatchException;
 
   /**
    * @Returns An equivalent replacement for this formula producer
    * whose constituent formulas have been prioritized so that binary
    * connectives follow the correct order of operations.
    */
   public FormulaProducer prioritize();

} // End interface FormulaProducer
