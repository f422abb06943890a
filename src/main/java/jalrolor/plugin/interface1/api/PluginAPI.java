package jalrolor.plugin.interface1.api;

/**
 * The entry point of the module API (generation 1), handed to a module in
 * <code>Plugin.init</code>. The API views are available only after a
 * successful <code>register</code> call; before that they are null.
 */
public interface PluginAPI {

    /**
     * Registers the module with the given language.
     * 
     * @param name the identifier of the module, also the name of its namespace
     * @param language the language to which the module is registered
     * @param requiredAPIVersion the API version the module was designed for
     * @return true if the registration has succeeded
     */
    boolean register(String name, String language, String requiredAPIVersion);

    /**
     * Returns the command API, or null if the module is not registered.
     */
    PluginCmdAPI getCmdAPI();

    /**
     * Returns the help API, or null if the module is not registered.
     */
    PluginHelpAPI getHelpAPI();

    /**
     * Returns the input/output API, or null if the module is not registered.
     */
    PluginIOAPI getIOAPI();

    /**
     * Returns the language API, or null if the module is not registered.
     */
    PluginLangAPI getLangAPI();
}
