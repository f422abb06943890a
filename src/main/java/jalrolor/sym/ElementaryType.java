package jalrolor.sym;

/**
 * A type declared by the user, e.g. <code>T : type</code>.
 */
public class ElementaryType extends Type {

    public ElementaryType(String name) {
        super(name);
    }

    /**
     * The short form TYPE is shared with every other type.
     */
    @Override
    public String getDescription(boolean detailed) {
        return getCommonDescription(detailed) + (detailed ? "type." : "TYPE");
    }
}
