package jalrolor.plugin;

import java.util.EventListener;

///////////////////////////////////////////////////////////////////////////////
//
// PluginListener is informed when a plugin has been activated.
//
///////////////////////////////////////////////////////////////////////////////

public interface PluginListener extends EventListener {
    /**
     * Called with the name of the plugin that has been activated.
     */
    public void pluginActivated(String name);
}
