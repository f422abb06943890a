/*
 * Models a function symbol whose return type is always TypedSymManager.boolType; the description
 * therefore shows only the argument list, since the return type is the same for every predicate.
 */
package jalrolor.sym;

/**
 * A predicate symbol, i.e. a function symbol returning the Boolean type.
 * @see TypedSymManager#boolType
 */
public class PredicateSymbol extends FunctionSymbol {

    public PredicateSymbol(String name, int arity, Type[] args, boolean autodecl) {
        // Arity and args are passed through unchecked, so callers keep them consistent:
        // argumentList reads args up to arity.
        super(name, arity, args, TypedSymManager.boolType, autodecl);
    }

    public PredicateSymbol(String name, int arity, Type[] args) {
        this(name, arity, args, false);
    }

    @Override
    public String getDescription(boolean detailed) {
        String symbolDescription = getCommonDescription(detailed);
        if (detailed) {
            // E.g. argument types A and B give "predicate symbol [A, B]." in detail and "PRED [A,
            // B]" otherwise.
            symbolDescription += "predicate symbol ["+argumentList()+"].";
        } else {
            symbolDescription += "PRED ["+argumentList()+"]";
        }
        return symbolDescription;
    }
}
