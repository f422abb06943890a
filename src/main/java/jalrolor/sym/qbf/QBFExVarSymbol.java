/*
 * Subtype of QBFVariableSymbol that only forwards the name to its constructor.
 */
package jalrolor.sym.qbf;

public final class QBFExVarSymbol extends QBFVariableSymbol {

    public QBFExVarSymbol(String varName) {
        super(varName);
    }

}
