package jalrolor.plugin.interface1;

import jalrolor.plugin.interface1.api.PluginAPI;

/**
 * The interface every module (generation 1 of the module API) implements.
 */
public interface Plugin {

    /**
     * Initializes the module. Called once when the module is loaded; the
     * module registers itself here through <code>api</code>.
     * 
     * @param api the module API
     */
    void init(PluginAPI api);

    /**
     * Informs the module that it has been activated.
     */
    void activate();

    /**
     * Informs the module that it has been deactivated.
     */
    void deactivate();
}
