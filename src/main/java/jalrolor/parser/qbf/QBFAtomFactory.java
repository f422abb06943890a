/*
 * Builds a QBF atom from a single child that is a Boolean literal or an identifier. Names bound by
 * an enclosing quantifier are resolved through the provider that quantifier installs. Unknown
 * names are declared as free variables through the receiver when one is given.
 */
package jalrolor.parser.qbf;

import jalrolor.app.InternalException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.formula.BoolFactory;
import jalrolor.parser.formula.FormulaProducer;
import jalrolor.parser.formula.UnaryFormulaNode;
import jalrolor.sym.DeclException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.qbf.QBFFreeVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/** A QBFAtomFactory class creates an atom for the QBF parser. */
public class QBFAtomFactory extends UnaryFormulaNode
   implements FormulaProducer
{
   @Override
   public Formula make(SymbolProvider symProvider, DeclReceiver declRcv)
     throws TypeMismatchException, UnknownSymbolException
   {
      if(child() instanceof BoolFactory)
         return ((BoolFactory) child()).makeBool();

      String id = ((IdentifierNode) child()).getIdentifier();
      Symbol symbol = symProvider.querySymbol(id);
      if(symbol == null)
      {
         // Without a receiver, an unknown name cannot be declared as a free variable and is
         // reported instead.
         if(declRcv == null)
            throw new UnknownSymbolException("Unknown symbol " + id);
         QBFFreeVarSymbol sym = new QBFFreeVarSymbol(id);
         try
         {
            declRcv.addSymbol(sym);
         }
         catch(DeclException e)
         {
            throw new InternalException(InternalException.PRS_ADECL_FAILED);
         }
         symbol = sym;
      }
      // Only a QBFVariableSymbol yields its variable; a name bound to any other symbol kind is a
      // type mismatch.
      if(symbol instanceof QBFVariableSymbol)
         return ((QBFVariableSymbol) symbol).getVar();

      throw new TypeMismatchException("Illegal use of symbol " + id);
   }
}
