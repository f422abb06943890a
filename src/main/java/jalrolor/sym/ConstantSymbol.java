/*
 * Models a function symbol of arity 0: both constructors hand FunctionSymbol an empty argument
 * array, and descriptions name only the return type, without a signature.
 */
package jalrolor.sym;

/**
 * A constant symbol, i.e. a function symbol of arity 0.
 */
public class ConstantSymbol extends FunctionSymbol {

    public ConstantSymbol(String name, Type type, boolean autodecl) {
        // Arity 0 with an empty array keeps argumentList empty and leaves only the return type in
        // getDependencies.
        super(name, 0, new Type[0], type, autodecl);
    }

    public ConstantSymbol(String name, Type type) {
        this(name, type, false);
    }

    @Override
    public String getDescription(boolean detailed) {
        String symbolDescription = getCommonDescription(detailed);
        String typeName = getType().getName();
        if (detailed) {
            symbolDescription += "constant symbol of type "+typeName+".";
        } else {
            symbolDescription += "CONST "+typeName;
        }
        return symbolDescription;
    }
}
