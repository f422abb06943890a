package jalrolor.plugin;

/**
 * Checked exception that carries only a message string.
 */
public class PluginException extends Exception {

    public PluginException(String msg) {
        super(msg);
    }
}
