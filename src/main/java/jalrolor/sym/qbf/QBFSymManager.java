package jalrolor.sym.qbf;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.sym.BoolType;
import jalrolor.sym.SymManager;
import jalrolor.sym.TypedSymManager;

public class QBFSymManager extends SymManager {

	/**
	 * Shared Boolean type; QBFVariableSymbol passes this same instance as its type.
	 */
	public static final BoolType boolType = new BoolType();
	
    public QBFSymManager(ApplicationJalroLor app) {

        super(app);
        
        autodeclEnabled = ADEC_ALWAYS;

        // add the Boolean type and the truth values as system symbols
        addSysSymbol(boolType);
        addSysSymbol(TypedSymManager.trueSymbol);
        addSysSymbol(TypedSymManager.falseSymbol);
    }

}
