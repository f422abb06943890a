/*
 * Collects autodeclared symbols in a map of its own, layered over another SymbolProvider, so that
 * lookups see both the collected symbols and the provider's. addSymbol takes only autodeclared
 * symbols whose name neither layer knows yet. copySymbols then hands every collected symbol to a
 * target DeclReceiver.
 */
package jalrolor.sym;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Class to temporarily receive autodeclared symbols.
 * copySymbols() finally adds all received symbols to another DeclReceiver.
 */

public class TmpDeclReceiver implements DeclReceiver, SymbolProvider {

    protected SymbolProvider prov;
    protected HashMap symbols = new HashMap();

    public TmpDeclReceiver(SymbolProvider prov) {
        this.prov = prov;
    }

    @Override
    public Symbol querySymbol(String p_identifier) {
        Symbol symbol;
        // A collected symbol shadows the provider's, and the provider is asked only when the name
        // is not held here.
        if (symbols.containsKey(p_identifier))
            symbol = (Symbol) symbols.get(p_identifier);
        else
            symbol = prov.querySymbol(p_identifier);
        return symbol;
    }

    @Override
    public void addSymbol(Symbol p_symbol) throws DeclException {
        String identifier = p_symbol.getName();
        if (querySymbol(identifier) == null) {
            if (p_symbol.isAutodeclared()) {
                symbols.put(identifier, p_symbol);
            } else {
                throw new DeclException("Symbol is not marked as autodeclared");
            }
        } else {
            throw new DeclException("Symbol "+identifier+" already declared");
        }
    }

    /**
     * Symbols go out in HashMap iteration order, not the order they were added. The first
     * DeclException from dr stops the loop, and this method does not withdraw the symbols already
     * passed on.
     */
    public void copySymbols(DeclReceiver dr) throws DeclException {
        Symbol symbol;
        Iterator iter;
        for (iter = symbols.values().iterator(); iter.hasNext(); ) {
            symbol = (Symbol) iter.next();
            dr.addSymbol(symbol);
        }
    }

}
