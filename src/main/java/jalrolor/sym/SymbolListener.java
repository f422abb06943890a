package jalrolor.sym;

import java.util.EventListener;

/**
 * Asked before each removal; the first non-empty answer cancels it.
 */
public interface SymbolListener extends EventListener {
    /**
     * Notifies this listener that a symbol is to be removed.
     * @param   symbol the symbol to be removed "currently"
     * @return  <code>""</code> if the symbol may be removed,
     *          otherwise return a "displayed" reason why it can't be removed
     */
    public String onSymbolRemove(Symbol symbol);
}
