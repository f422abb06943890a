package jalrolor.sym;

/**
 * The Boolean type; predicates and Boolean constants are of this type.
 * @see TypedSymManager#boolType
 */
public class BoolType extends Type {

    public BoolType() {
        // A plain identifier and no keyword, so "c : bool" declares a Boolean constant.
        super("bool");
    }

    /**
     * The short form TYPE is shared with every type, so a short listing does not single out bool.
     */
    @Override
    public String getDescription(boolean detailed) {
        return getCommonDescription(detailed) + (detailed ? "Boolean type." : "TYPE");
    }
}
