package jalrolor.sym;

/**
 * A placeholder for a type that is only known by name while a declaration is built; adding the
 * declaring symbol to a SymManager replaces it by the declared type of that name.
 * @see Symbol#replaceIntermediateSymbols(SymbolProvider)
 */
public class IntermediateType extends Type {

    public IntermediateType(String name) {
        super(name);
    }

    @Override
    public String getDescription(boolean detailed) {
        // The short form TYPE? marks a type whose declared type of that name has not been put in
        // yet.
        return getCommonDescription(detailed) + (detailed ? "unresolved type." : "TYPE?");
    }
}
