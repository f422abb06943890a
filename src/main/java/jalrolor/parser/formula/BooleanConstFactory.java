package jalrolor.parser.formula;

import jalrolor.app.InternalException;
import jalrolor.formula.BooleanConstant;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.UnaryNode;
import jalrolor.sym.BooleanConstantSymbol;
import jalrolor.sym.DeclException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;

public class BooleanConstFactory extends UnaryNode
{
  /*
   * @Returns A boolean constant whose name matches the contents
   * of this node.  If receiver is not null, an implicit declaration
   * will be generated if a symbol with the specified name does
   * not already exist. Otherwise an exception will be thrown
   * if the specified symbol is undeclared.
   *
   * @throws TypeMismatchException If an illegal use of a symbol is being made.
   * @throws UnknownSymbolException If a symbol referenced is undeclared and
   *   implicit declarations aren't allowed.
   */
  public BooleanConstant makeConst(SymbolProvider symbolProvider, DeclReceiver declReceiver)
      throws TypeMismatchException, UnknownSymbolException
  {
    // Look up the symbol
    Symbol symbol = null;
    // The child is expected to be an IdentifierNode holding the constant's name.
    String identifier = ((IdentifierNode) child()).getIdentifier();
    // A name that already exists must name a boolean constant; any other kind of symbol is a type
    // mismatch rather than a fresh declaration.
    if ((symbol = symbolProvider.querySymbol(identifier)) != null)
      if (!(symbol instanceof BooleanConstantSymbol))
        throw new TypeMismatchException("Illegal use of symbol " + identifier);

    // Unknown symbol (add an implicit declaration or throw an exception)
    if (symbol == null)
      if (declReceiver == null)
        throw new UnknownSymbolException("Unknown symbol " + identifier);
      else
      {
        // The second constructor argument marks this symbol as implicitly declared.
        symbol = new BooleanConstantSymbol(identifier, true);
        // The lookup above found no symbol with this name, so a duplicate here would mean the
        // provider and receiver disagree, and it is reported as an internal error.
        try { declReceiver.addSymbol(symbol); }
        // should never occur
        catch (DeclException duplicateSymbolException)
        { throw new InternalException(InternalException.PRS_ADECL_FAILED); }
      }

    return new BooleanConstant((BooleanConstantSymbol) symbol);
  }

} // End class BooleanConstFactory
