package jalrolor.sym;

/**
 * The only existing method allows the "client" to query the object that implements this interface
 * for a symbol based on the symbol's name.
 * Note that implementing classes should return only ONE symbol!
 */
public interface SymbolProvider
{
    /**
     * Returns null when no symbol has the name.
     */
    public abstract Symbol querySymbol(String p_name);
}
