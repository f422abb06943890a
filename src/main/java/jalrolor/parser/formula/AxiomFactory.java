package jalrolor.parser.formula;

import antlr.Token;

import java.util.Iterator;
import java.util.List;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/**
 * An abstract syntax tree node representing the formula-
 * AST factories for a sequence of axioms.
 */
public class AxiomFactory extends MultiNode
{
  /*
   * Constructs an axiom formula factory for a sequence of axioms.
   */
  public AxiomFactory(Token token)
  {
    // Children are NamedFormulaFactory nodes, one per axiom, in source order.
    super(token);
  }

  /**
   * @return An array of NamedFormula instances
   * for this instance, constructed with the specified SymbolProvider
   * to resolve identifiers and DeclReceiver to store implicit declarations,
   * or null if there are no axioms.
   *
   * @throws DuplicateDeclarationException If duplicate quantifier declarations occur.
   * @throws TypeMismatchException If a symbol is used with the wrong type.
   * @throws UnknownSymbolException If a symbol being looked up doesn't exist,
   * and implicit declarations aren't allowed.
   */
  public NamedFormula[] getAxioms(SymbolProvider symbolProvider, DeclReceiver declReceiver)
         throws  DuplicateDeclarationException, UnknownSymbolException, TypeMismatchException
  {
    int numLines;
    List children;

    // Build the array of axioms
    if ((numLines = (children = getChildren()).size()) > 0)
    {
      // The array has exactly one slot per child, and each slot is filled in child order, so axiom
      // i comes from child i.
      NamedFormula[] axioms = new NamedFormula[numLines];
      Iterator iter = children.iterator();
      // The factories share one declReceiver, so an implicit declaration made by an earlier axiom
      // is seen when a later one is built, and the first failing axiom stops the whole sequence.
      for (int i = 0; i < numLines; i++)
        axioms[i] = ((NamedFormulaFactory) (iter.next())).make(symbolProvider, declReceiver);
      return axioms;
    }
    // An empty sequence gives null rather than an empty array, so callers must check for null.
    return null;
  }

} // End class AxiomFactory
