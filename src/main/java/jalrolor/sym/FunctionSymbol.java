package jalrolor.sym;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A function symbol with a fixed number of typed arguments; its type is the return type.
 * @see PredicateSymbol
 * @see ConstantSymbol
 */
public class FunctionSymbol extends TypedSymbol {

    /**
     * The loops use arity, not args.length, so args must hold at least arity entries.
     */
    protected final int arity;
    /**
     * The argument types; intermediate types in it are replaced on declaration.
     */
    protected final Type[] args;

    public FunctionSymbol(String name, int arity, Type[] args, Type returnType,
        boolean autodecl) {
        super(name, returnType, autodecl);
        this.arity = arity;
        // The array is stored as passed; resolving intermediate types writes into it, so a caller
        // still holding it sees the resolved types.
        this.args = args;
    }

    public FunctionSymbol(String name, int arity, Type[] args, Type returnType) {
        this(name, arity, args, returnType, false);
    }

    public int getArity() {
        return arity;
    }

    /**
     * Returns the type of the argument at the given (0-based) index.
     */
    public Type getArgument(int index) {
        // Valid indices are 0 to arity - 1; an index past the array throws
        // ArrayIndexOutOfBoundsException.
        return args[index];
    }

    /**
     * Returns the argument types; empty for arity 0.
     */
    public Type[] getArguments() {
        return args;
    }

    @Override
    public String getDescription(boolean detailed) {
        String symbolDescription = getCommonDescription(detailed);
        // Arguments A, B returning C give "[A, B -> C]"; arity 0 gives "[ -> C]".
        String signature = "["+argumentList()+" -> "+getType().getName()+"]";
        if (detailed) {
            symbolDescription += "function symbol "+signature+".";
        } else {
            symbolDescription += "FUNC "+signature;
        }
        return symbolDescription;
    }

    /**
     * Tests whether some object is equal to this FunctionSymbol or not, i.e.
     * o is a FunctionSymbol with the same name, return type, arity and argument types.
     */
    @Override
    public boolean equals(Object o) {
        // TypedSymbol compares name and return type.
        return o instanceof FunctionSymbol && super.equals(o)
            && arity == ((FunctionSymbol) o).arity
            && Arrays.equals(args, ((FunctionSymbol) o).args);
    }

    /**
     * Returns a hash code value for this Symbol, which depends on the name only.
     */
    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public Set getDependencies() {
        // Argument and return types cannot be removed while this symbol exists.
        Set dependencies = new HashSet(Arrays.asList(args));
        // The return type is added to the same set, so repeated types appear once, e.g. [A, A ->
        // A] gives {A}.
        dependencies.add(type);
        return dependencies;
    }

    @Override
    protected void replaceIntermediateSymbols(SymbolProvider provider)
        throws DeclException {

        // The return type is resolved by TypedSymbol, the argument types the same way here.
        super.replaceIntermediateSymbols(provider);
        for (int i = 0; i < arity; i++) {
            // Each slot is replaced in turn; if a later one throws DeclException, the earlier
            // slots are already resolved.
            args[i] = resolveType(args[i], name, provider);
        }
    }

    /**
     * Returns the names of the argument types separated by commas, e.g. "A, B".
     */
    protected String argumentList() {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < arity; i++) {
            // The separator goes before every entry but the first, so there is no trailing comma.
            if (i > 0)
                list.append(", ");
            list.append(args[i].getName());
        }
        return list.toString();
    }
}
