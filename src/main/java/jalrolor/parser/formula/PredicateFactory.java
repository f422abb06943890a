package jalrolor.parser.formula;

import jalrolor.app.InternalException;
import jalrolor.formula.PredicateTerm;
import jalrolor.formula.Term;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.DeclException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.Type;

public class PredicateFactory extends BinaryNode
{
  /** 
   * Creates a predicate with the source name of this node.
   *
   * @param symbolProvider Used to look up any symbols in the expression per their name.
   * @param declReceiver Used to store any implicit declarations, if any, in the expression.
   *
   * @return The constructed expression.
   *
   * @throws TypeMismatchException If a symbol is used with the wrong type.
   * @throws UnknownSymbolException If a symbol being looked up doesn't exist,
   * and implicit declarations aren't allowed.
   */
  public PredicateTerm makePred(SymbolProvider symbolProvider, DeclReceiver declReceiver)
      throws TypeMismatchException, UnknownSymbolException
  {
    // Get predicate name
    String predicateName = ((IdentifierNode) left()).getIdentifier();

    // See if the predicate already exists; error if it is not a predicate
    // or if it is unknown and implicit declarations aren't allowed;
    // a known predicate gives the expected argument types for the terms
    Symbol predicateSymbol;
    // This stays null when the predicate is unknown, so the terms are built without expected
    // argument types.
    Type[] predicateSymbolArguments = null;
    predicateSymbol = findPredicateSymbol(symbolProvider, predicateName);
    if (predicateSymbol == null && declReceiver == null)
      throw new UnknownSymbolException("Unknown symbol " + predicateName);
    if (predicateSymbol != null)
      predicateSymbolArguments = ((PredicateSymbol) predicateSymbol).getArguments();

    // Produce a term sequence
    TermSeqNode termSequence = (TermSeqNode) right();
    // Building the terms may itself declare symbols through declReceiver, which is why the
    // predicate is looked up again afterwards.
    Term[] terms = termSequence.getTerms(symbolProvider, declReceiver, predicateSymbolArguments);

    // Look the predicate up again if it wasn't there
    if (predicateSymbol == null)
    {
      // The predicate is looked up again because the terms may have declared it as a side effect.
      predicateSymbol = findPredicateSymbol(symbolProvider, predicateName);
      // Implicit addition of predicate
      if (predicateSymbol == null)
      {
        // How many arguments and what types?
        int numArguments = terms.length;
        // An implicit predicate takes its arity and argument types from this first use. For p(x,
        // c) it gets two arguments with the types of x and c.
        Type[] argTypes = new Type[numArguments];
        for (int i = 0; i < numArguments; i++)
          argTypes[i] = terms[i].getType();

        // Add the new predicate
        predicateSymbol = new PredicateSymbol(predicateName, numArguments, argTypes, true);
        // The predicate was just confirmed absent from the lookup, so a duplicate here is treated
        // as an internal error.
        try { declReceiver.addSymbol(predicateSymbol); }
        // should never occur (already been vetted earlier)
        catch (DeclException duplicateSymbolException)
        { throw new InternalException(InternalException.PRS_ADECL_FAILED); }
      }
    }

    // Return new term
    return new PredicateTerm((PredicateSymbol) predicateSymbol, terms);
  }


  /*
   * @Returns If symbolProvider gives a predicate symbol given a symbol name
   * and symbolProvider, that predicate symbol.  If no match is found, returns
   * null.
   *
   * @throws TypeMismatchException If the symbol is not null and not a predicate symbol.
   * (TypeMismatchException since, it's a type mismatch if it has the wrong symbol type).
   */
  private static Symbol findPredicateSymbol(SymbolProvider symbolProvider,
                                       String name)
          throws TypeMismatchException
  {
    Symbol symbol;
    // A name in use by a non-predicate is rejected rather than shadowed.
    if ((symbol = symbolProvider.querySymbol(name)) != null)
      if (!(symbol instanceof PredicateSymbol))
        throw new TypeMismatchException("Illegal use of symbol " + name);
    return symbol;
  }

} // End class PredicateFactory
