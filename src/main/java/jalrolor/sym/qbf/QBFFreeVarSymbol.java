/*
 * Adds no state or behavior to QBFVariableSymbol; passes the name through.
 */
package jalrolor.sym.qbf;

public final class QBFFreeVarSymbol extends QBFVariableSymbol {

    public QBFFreeVarSymbol(String varName) {
        super(varName);
    }

}
