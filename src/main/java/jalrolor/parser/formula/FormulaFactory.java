package jalrolor.parser.formula;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.TmpDeclReceiver;

/**
 * An abstract syntax tree node representing the formula-
 * AST factories that generate formulas.
 * 
 */
public class FormulaFactory extends UnaryFormulaNode implements FormulaProducer
{
  /*
   * @return A FormulaFactory instance for the specified formula.
   */
  public static FormulaFactory formulaToAST(Formula formula)
  {
    // Wraps an already built formula so it can stand where a parsed factory node is expected.
    return new FixedFormulaFactory(formula);
  }

//------------------------------------------------------------------------------

  /** 
   * Creates a formula for this factory node.
   *
   * @param symbolProvider Used to look up symbols in the expression.
   * @param declReceiver Used to store any implicit declarations
   * made while parsing the formula.
   * If null, implicit declarations will not be allowed and an exception
   * will be thrown for undeclared symbols.   
   */
  @Override
  public Formula make( SymbolProvider symbolProvider, DeclReceiver declReceiver )
              throws DuplicateDeclarationException, UnknownSymbolException,
                      TypeMismatchException
  {
    // Reorder the operators by priority
    prioritize();
    // prioritize runs first so that connectives are grouped by priority before any formula is
    // built.
    return super.make(symbolProvider, declReceiver);
  }

  /** 
   * Creates a formula for this node, optionally using
   * a fresh temporary declReceiver to receive the implicit declarations
   * for the formula.
   *
   * @param global If true, undeclared symbols are implicitly declared
   * in a temporary receiver. If false, implicit declarations are not
   * allowed and undeclared symbols cause an exception.
   */
  public Formula makeTemp( SymbolProvider symbolProvider, boolean global )
         throws  DuplicateDeclarationException, UnknownSymbolException,
                 TypeMismatchException
  {
    // Implicit declarations go to a temporary receiver
    if (global)
    {
      // A fresh receiver is used for each call, so implicit declarations from this formula are
      // kept in it and are not added to symbolProvider by this code.
      TmpDeclReceiver temp = new TmpDeclReceiver(symbolProvider);
      // The same object is passed as both provider and receiver, so symbols declared earlier in
      // the formula are found again later in it.
      return make(temp, temp);
    }
    // No implicit declarations allowed
    else
      return make(symbolProvider, null);
  }

} // End class FormulaFactory
