package jalrolor.sym.prop;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.sym.SymManager;
import jalrolor.sym.TypedSymManager;

/**
 * Symbol manager for propositional logic, sharing the Boolean type object of TypedSymManager.
 */
public class PropSymManager extends SymManager {

    public PropSymManager(ApplicationJalroLor app) {

        super(app);
        
        autodeclEnabled = ADEC_ALWAYS;

        // add the Boolean type and the truth values from TypedSymManager as system symbols,
        // so formulas with true or false pass the typecheck
        addSysSymbol(TypedSymManager.boolType);
        addSysSymbol(TypedSymManager.trueSymbol);
        addSysSymbol(TypedSymManager.falseSymbol);
    }

}
