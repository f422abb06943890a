package jalrolor.sym;

import java.util.Collections;
import java.util.Set;

/**
 * A type declared as a subtype of another type, e.g. <code>S : type from T</code>. Terms of a
 * subtype may be used where its supertype is expected.
 */
public class Subtype extends Type {

    /**
     * Not final: resolving intermediate symbols replaces it.
     */
    protected Type supertype;

    public Subtype(String name, Type supertype) {
        super(name);
        this.supertype = supertype;
    }

    @Override
    public String getDescription(boolean detailed) {
        String typeName = supertype.getName();
        return getCommonDescription(detailed)
            + (detailed ? "subtype of "+typeName+"." : "TYPE FROM "+typeName);
    }

    /**
     * Tests whether this type is of the given type, i.e. whether it equals the given type or its
     * supertype is of the given type.
     */
    @Override
    public boolean isOfType(Type p_typeSymbol) {
        // Walks the whole supertype chain, e.g. with S from T and T from U, S is of type U.
        return super.isOfType(p_typeSymbol) || supertype.isOfType(p_typeSymbol);
    }

    @Override
    public Set getDependencies() {
        // The supertype cannot be removed while this subtype exists.
        return Collections.singleton(supertype);
    }

    @Override
    protected void replaceIntermediateSymbols(SymbolProvider provider)
        throws DeclException {

        // Resolved the same way as the type of a TypedSymbol.
        supertype = TypedSymbol.resolveType(supertype, name, provider);
    }
}
