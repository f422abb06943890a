package jalrolor.plugin;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;

import calvinia.util.CIStrgWrapper;
import calvinia.util.DirectoryClassLoader;
import jalrolor.app.ApplicationJalroLor;
import jalrolor.io.AppFixture;
import jalrolor.plugin.interface1.Plugin;
import jalrolor.plugin.interface1.api.PluginHelpAPI;

/**
 * Test helper: starts the application and registers the built-in modules as
 * PluginManager.verifyAndRegister does behind the licence check, each in a PluginContainer1
 * with a DirectoryClassLoader over the class path root (as loadClassByName builds it).
 */
public final class Modules {
    private Modules() {}

    /** Starts the application with both modules registered, then runs the commands. */
    public static AppFixture start(String... commands) throws Exception {
        AppFixture f = AppFixture.start();
        ApplicationJalroLor app = f.app;
        AppFixture.onEdt(() -> {
            for (Plugin p : new Plugin[] {new pelrotix.PluginMain(), new resolution.PluginMain()}) {
                // The container is not kept. help() finds it in pluginMgr.plugins, so constructing
                // it must be enough to register it.
                new PluginContainer1(p, new DirectoryClassLoader(
                        p.getClass().getProtectionDomain().getCodeSource().getLocation(),
                        p.getClass().getPackageName()),
                    app.pluginMgr, app.cmdMgr, app.helpMgr, app.ioMgr, app.langMgr,
                    app.getProvidedAPIVersion());
            }
        });
        // The commands run only after registration, so module commands can find both modules.
        f.run(commands);
        return f;
    }

    /** The help API that the registered module's container hands to the module. */
    public static PluginHelpAPI help(AppFixture f, String module) {
        return (PluginHelpAPI) f.app.pluginMgr.plugins.get(new CIStrgWrapper(module));
    }

    /** Types the command into the prompt and presses Enter, so a threaded command runs threaded. */
    static void enter(AppFixture f, String command) throws Exception {
        AppFixture.onEdt(() -> {
            JTextPane pane = find(f.app.ioMgr.getMainWindow(), f);
            // The command is appended to whatever the prompt already holds.
            f.prompt().insertString(f.prompt().getLength(), command, new SimpleAttributeSet());
            KeyEvent enter = new KeyEvent(pane, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
            // The Enter event goes directly to the listeners, on the EDT, rather than through the
            // event queue.
            for (KeyListener l : pane.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
    }

    /**
     * Depth-first search. It returns null if no pane shows the prompt document, and the KeyEvent
     * built from that null source then throws IllegalArgumentException.
     */
    private static JTextPane find(Container c, AppFixture f) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTextPane && ((JTextPane) k).getDocument() == f.prompt()) {
                return (JTextPane) k;
            }
            JTextPane found = k instanceof Container ? find((Container) k, f) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
