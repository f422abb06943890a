package jalrolor.app;

/**
 * An abstract base class for managers that can be activated
 * and deactivated. The PluggableManager class just provides
 * the two hooks <code>onActivate()</code> and
 * <code>onDeactivate()</code>.
 */
public abstract class PluggableManager extends Manager {
    /**
     * Remembers the current activation state of the manager.
     */
    private boolean active = false;

    /**
     * Inheriting classes must pass a reference to the
     * application singleton instance.
     *
     * @param app
     *      reference to the JalroLor application singleton
     */
    public PluggableManager(ApplicationJalroLor app) {
        // The manager starts inactive, and neither hook runs until activate() is called.
        super(app);
    }

    /**
     * Asks the manager component to activate itself
     * if it is currently inactive.
     */
    public final void activate() {
        // Repeated calls are ignored, so onActivate runs once for each inactive-to-active change.
        if (!active) {
            // The flag is set before the hook runs, so a call back into activate() from onActivate
            // does nothing. If the hook throws, the manager stays marked active.
            active = true;
            onActivate();
        }
    }

    /**
     * Asks the manager component to deactivate itself
     * if it is currently active.
     */
    public final void deactivate() {
        // The flag is cleared before onDeactivate, mirroring activate(). A second call does
        // nothing.
        if (active) {
            active = false;
            onDeactivate();
        }
    }

    /**
     * Returns <code>true</code> if the component is active.
     *
     * @return
     *      <code>true</code> if the component is active
     */
    public final boolean isActive() {
        return active;
    }

    /**
     * Method to initialize the activated manager component.
     * It is called once when the activation request is issued
     * to the component.
     */
    protected void onActivate() { }

    /**
     * Method to clean up the manager component before it can
     * be deactivated. It is called once when the deactivation
     * request is issued to the component.
     */
    protected void onDeactivate() { }
}
