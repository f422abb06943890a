package jalrolor.parser.formula;

import java.util.Iterator;
import java.util.List;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.TmpDeclReceiver;

/**
 * An abstract syntax tree node representing the AST factories for formulas
 */
public class FormulaSeqFactory extends MultiNode
{
  /**
   * Creates an array of formulas for this factory node,
   * or null if there are none.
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
  public Formula[] make(SymbolProvider symbolProvider, DeclReceiver declReceiver)
         throws  DuplicateDeclarationException, UnknownSymbolException,
                 TypeMismatchException
  {
    int numLines;
    List children;

    // Build the array of formulas
    if ((numLines = (children = getChildren()).size()) > 0)
    {
      // Each child is built with the same provider and receiver, in order, and the first failure
      // aborts the whole sequence.
      Formula[] formulas = new Formula[numLines];

      Iterator iter = children.iterator();
      for (int i = 0; i < numLines; i++)
        formulas[i] = ((FormulaFactory) (iter.next())).make(symbolProvider, declReceiver);
      return formulas;
    }
    // An empty sequence gives null rather than an empty array.
    return null;
  }

  /** 
   * Creates an array of formulas for this node, optionally using
   * a fresh temporary declReceiver to receive the implicit declarations
   * for the formulas.
   *
   * @param global If true, undeclared symbols are implicitly declared
   * in a temporary receiver. If false, implicit declarations are not
   * allowed and undeclared symbols cause an exception.
   */
  public Formula[] makeTemp(SymbolProvider symbolProvider, boolean global)
              throws DuplicateDeclarationException, UnknownSymbolException,
                     TypeMismatchException
  {
    // Implicit declarations go to a temporary receiver
    if (global)
    {
      // All formulas in the sequence share one temporary receiver, so a symbol implicitly declared
      // in one formula can be reused by the later formulas.
      TmpDeclReceiver temp = new TmpDeclReceiver(symbolProvider);
      return make(temp, temp);
    }
    // No implicit declarations allowed
    else
      return make(symbolProvider, null);
  }

} // End class FormulaSeqFactory
