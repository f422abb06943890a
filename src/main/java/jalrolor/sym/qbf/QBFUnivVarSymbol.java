/*
 * QBFVariableSymbol subtype whose constructor just hands the name upward.
 */
package jalrolor.sym.qbf;

public final class QBFUnivVarSymbol extends QBFVariableSymbol {

    public QBFUnivVarSymbol(String varName) {
        super(varName);
    }

}
