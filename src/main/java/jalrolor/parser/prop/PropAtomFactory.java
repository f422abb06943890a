/*
 * Builds a propositional atom from a single child that is either a Boolean literal or an
 * identifier. The name is looked up in the provider, and an unknown name is declared as a new
 * propositional atom when a receiver is available.
 */
package jalrolor.parser.prop;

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
import jalrolor.sym.prop.PropAtomSymbol;

public class PropAtomFactory extends UnaryFormulaNode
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
         // A null receiver means declarations are not allowed here, so an unknown name is an
         // error.
         if(declRcv == null)
            throw new UnknownSymbolException("Unknown symbol " + id);
         symbol = new PropAtomSymbol(id);
         try
         {
            declRcv.addSymbol(symbol);
         }
         catch(DeclException e)
         {
            throw new InternalException(InternalException.PRS_ADECL_FAILED);
         }
      }
      // A name already bound to any other kind of symbol is rejected rather than reused as an
      // atom.
      if( !(symbol instanceof PropAtomSymbol) )
         throw new TypeMismatchException("Illegal use of symbol " + id);

      return ((PropAtomSymbol) symbol).getAtom();
   }
}
