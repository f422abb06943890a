package jalrolor.parser.formula;

import jalrolor.formula.Atom;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * The child decides what is built: a BoolFactory child gives a truth value, a PredicateFactory
 * child a predicate term, and any other child is cast to BooleanConstFactory, so a child of some
 * other type fails with a ClassCastException.
 */
public class AtomFactory extends FormulaFactory
{
  /*
   * @return An AtomFactory instance for the specified atom.
   */
  public static  AtomFactory atomToAST(Atom atom)
  {
    // The returned factory wraps the given atom rather than holding parsed child nodes.
    return new FixedAtomFactory(atom);
  }
  
//------------------------------------------------------------------------------

  /*
   * Creates a boolean, a predicate term or a boolean constant
   * from the child of this node. If receiver is not null,
   * an implicit declaration will be generated if a symbol with the
   * specified name does not already exist. Otherwise an exception will be
   * thrown if the specified symbol is undeclared.
   */
  @Override
  public Formula make(SymbolProvider symbolProvider, DeclReceiver declReceiver)
      throws TypeMismatchException, UnknownSymbolException
  {
    // Boolean
    if (child() instanceof BoolFactory)
      return ((BoolFactory) child()).makeBool();

    // Predicate
    else if (child() instanceof PredicateFactory)
      return ((PredicateFactory) child()).makePred(symbolProvider, declReceiver);

    // Boolean constant
    return ((BooleanConstFactory) child()).makeConst(symbolProvider, declReceiver);
  }

} // End class AtomFactory
