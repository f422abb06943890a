package jalrolor.sym;

/**
 * The pseudo-type of automatically declared terms without a type hint; every type is of this
 * type, but this type is of no other.
 * @see TypedSymManager#anyType
 * @see Type#isOfType(Type)
 */
public class AnyType extends Type {

    public AnyType() {
        // A plain identifier, so printed quantifiers like "forall x:any" parse again.
        super("any");
    }

    @Override
    public String getDescription(boolean detailed) {
        // The short form is TYPE, as for every other type; only the detailed form names the
        // pseudo-type.
        return getCommonDescription(detailed) + (detailed ? "pseudo-type of any type." : "TYPE");
    }
}
