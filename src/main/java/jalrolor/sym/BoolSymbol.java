package jalrolor.sym;

/**
 * One of the two truth values, named <code>true</code> and <code>false</code>.
 * @see TypedSymManager#trueSymbol
 * @see TypedSymManager#falseSymbol
 */
public class BoolSymbol extends BooleanConstantSymbol {

    /**
     * The one-argument constructor marks the symbol as not automatically declared.
     */
    public BoolSymbol(boolean value) {
        // The names are the keywords that read the values back.
        super(value ? "true" : "false");
    }
}
