package jalrolor.sym;

/**
 * A constant symbol of the Boolean type.
 * @see TypedSymManager#boolType
 */
public class BooleanConstantSymbol extends ConstantSymbol {

    public BooleanConstantSymbol(String name, boolean autodecl) {
        // The type is always the static TypedSymManager.boolType.
        super(name, TypedSymManager.boolType, autodecl);
    }

    /**
     * Declared explicitly: autodecl is false.
     */
    public BooleanConstantSymbol(String name) {
        this(name, false);
    }
}
