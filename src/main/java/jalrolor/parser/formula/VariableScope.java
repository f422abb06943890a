package jalrolor.parser.formula;

import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.VariableSymbol;

/**
 * A symbol provider in which the variables bound by a quantifier shadow
 * the symbols of the enclosing provider while the quantifier's body is built.
 */
public class VariableScope implements SymbolProvider
{
  // The bound variables, outermost first
  protected final VariableSymbol[] boundVariables;

  // The provider for all other names
  protected final SymbolProvider outer;

  /*
   * Constructs the scope of a quantifier node.
   *
   * @param quantFactory The quantifier node whose body is built in this scope.
   * @param boundVariables The variables bound by the quantifier.
   * @param outer Used to look up all names that are not bound here.
   */
  public VariableScope(FormulaQuantFactory quantFactory,
                       VariableSymbol[] boundVariables, SymbolProvider outer)
  {
    // querySymbol reads every entry's name, so the array and its entries must not be null.
    this.boundVariables = boundVariables;
    this.outer = outer;
  }

  /**
   * @Returns The bound variable of the given name, otherwise the symbol
   * that the outer provider gives for it.
   */
  @Override
  public Symbol querySymbol(String p_name)
  {
    // Searched from the last variable, which is bound innermost.
    for (int i = boundVariables.length - 1; i >= 0; i--)
      if (boundVariables[i].getName().equals(p_name))
        return boundVariables[i];
    // Only names not bound here reach the outer provider, and its result, null included, is
    // returned unchanged.
    return outer.querySymbol(p_name);
  }

} // End class VariableScope
