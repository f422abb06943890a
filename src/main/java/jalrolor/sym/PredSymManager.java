package jalrolor.sym;

import jalrolor.app.ApplicationJalroLor;

/**
 * Symbol manager for Predicate Logic; while active, it offers the declaration commands
 * const, var and undecl.
 */
public class PredSymManager extends TypedSymManager {

    public PredSymManager(ApplicationJalroLor app) {
        super(app);
    }

    @Override
    protected void onActivate() {
        // Superclass activation first, then the commands; onDeactivate undoes them in reverse.
        super.onActivate();
        addDeclCommand("data/help/cmd/sym/");
    }

    @Override
    protected void onDeactivate() {
        // Unregistered in reverse order of registration.
        unregisterDeclCommand();
        super.onDeactivate();
    }
}
