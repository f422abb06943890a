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
        
        // Sets autodeclEnabled to 2 before the Boolean type is registered.
        autodeclEnabled = 2;

        // add the Boolean type from TypedSymManager as a system symbol
        addSysSymbol(TypedSymManager.boolType);
    }

}
