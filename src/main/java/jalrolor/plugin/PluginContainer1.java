/*
 * Binds one loaded plugin to a container that holds the shared managers and also serves as every
 * plugin API. The same object is handed out as the command, help, I/O and language API. The plugin
 * gets the container through init while the constructor is still running, so it is unregistered at
 * that point. Each API getter returns null until register succeeds. Activation and deactivation
 * reach the plugin only once it is registered, and deactivation notifies the plugin in the reverse
 * order to activation.
 */
package jalrolor.plugin;

import java.net.URLClassLoader;

import jalrolor.cmd.CommandManager;
import jalrolor.help.HelpManager;
import jalrolor.io.IOManager;
import jalrolor.lang.LanguageManager;
import jalrolor.plugin.interface1.Plugin;
import jalrolor.plugin.interface1.api.PluginAPI;
import jalrolor.plugin.interface1.api.PluginCmdAPI;
import jalrolor.plugin.interface1.api.PluginHelpAPI;
import jalrolor.plugin.interface1.api.PluginIOAPI;
import jalrolor.plugin.interface1.api.PluginLangAPI;

///////////////////////////////////////////////////////////////////////////////
//
// PluginContainer1 stores plugin relevant data and 
// implements the plugin API interfaces.
//
///////////////////////////////////////////////////////////////////////////////

class PluginContainer1 extends PluginContainer
        implements
            PluginAPI,
            PluginCmdAPI,
            PluginHelpAPI,
            PluginIOAPI,
            PluginLangAPI
        {
    
	//--------------//
	// Properties : //
	//--------------//
    
    private Plugin plugin;
    
    //----------------//
    // Construction : //
    //----------------//
    
    public PluginContainer1(Plugin plugin, URLClassLoader classLoader, 
                           PluginManager plMgr,
                           CommandManager cmdMgr,
                           HelpManager helpMgr,
                           IOManager ioManager,
                           LanguageManager langMgr,
                           String providedAPIVersion
                       ) {
        // The base constructor stores the managers and the API version, so they are set before
        // init hands this object to the plugin.
        super (
                classLoader,
                plMgr, cmdMgr, helpMgr, ioManager, langMgr, providedAPIVersion
              );
        
        this.plugin = plugin;
        // The container is still unregistered here, so unless init itself calls register, the API
        // getters return null during init.
        this.plugin.init(this);
    }
    
    //-------------//
    // Methods   : //
    //-------------//
    
    /**
     * @see jalrolor.plugin.interface1.api.PluginAPI#getCmdAPI()
     */
    @Override
    public PluginCmdAPI getCmdAPI() {
        // The container itself is the command API; before registration the plugin gets null
        // instead.
        if (!super.isRegistered()) { return null; }
        return this;
    }
    
    /**
     * @see jalrolor.plugin.interface1.api.PluginAPI#getHelpAPI()
     */
    @Override
    public PluginHelpAPI getHelpAPI() {
        if (!super.isRegistered()) { return null; }
        return this;
    }
    
    /**
     * @see jalrolor.plugin.interface1.api.PluginAPI#getIOAPI()
     */
    @Override
    public PluginIOAPI getIOAPI() {
        if (!super.isRegistered()) { return null; }
        return this;
    }
    
    /**
     * @see jalrolor.plugin.interface1.api.PluginAPI#getLangAPI()
     */
    @Override
    public PluginLangAPI getLangAPI() {
        if (!super.isRegistered()) { return null; }
        return this;
    }
    
    /**
     * Activates plugin and informs plugin about activation.
     */
    @Override
    public void activate() {
        super.activate();
        // The base activate does nothing, so the only effect is notifying a registered plugin.
        if (super.isRegistered()) plugin.activate();
    }
    
    /**
     * Deactivates plugin and informs plugin about deactivation.
     */
    @Override
    public void deactivate() {
        // The plugin is told before the base step, the reverse of the order in activate.
        if (super.isRegistered()) plugin.deactivate();
        super.deactivate();
    }
}
