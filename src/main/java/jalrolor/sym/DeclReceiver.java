package jalrolor.sym;

/**
 * Receives declarations of symbols. Where a receiver may be passed, <code>null</code> means that
 * no implicit declarations are allowed.
 * @see SymManager
 * @see TmpDeclReceiver
 */
public interface DeclReceiver {
    /**
     * Declares the symbol.
     * @param   p_symbol    the symbol to add
     * @throws  DeclException if the symbol cannot be declared
     */
    public void addSymbol(Symbol p_symbol) throws DeclException;
}
