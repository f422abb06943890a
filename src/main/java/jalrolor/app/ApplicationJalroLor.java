package jalrolor.app;

import javax.swing.SwingUtilities;

import jalrolor.license.LicenseManager;
import jalrolor.cmd.CommandManager;
import jalrolor.help.HelpManager;
import jalrolor.io.IOManager;
import jalrolor.lang.LanguageManager;
import jalrolor.plugin.PluginManager;
import jalrolor.settings.SettingsManager;

/**
 * The JalroLor application singleton class.
 * Initializes all application components (the "managers").
 */
public final class ApplicationJalroLor {
    /**
     * The software's full version string.
     */
    public static final String version = "1.8.1";

    /**
     * The version string describing the version of
     * the JalroLor API the software provides.
     */
    public static final String providedAPIVersion = "1.8";

    /**
     * The date related to the current software version.
     */
    public static final String buildDate = "1 August 2014";

    /**
     * The copyright string.
     */
    public static final String copyright = "2001-2014 Example Software";

    /**
     * The settings manager instance.
     */
    public SettingsManager settingsMgr;

    /**
     * The I/O manager instance.
     */
    public IOManager ioMgr;

    /**
     * The license manager instance.
     */
    public LicenseManager licMgr;

    /**
     * The command manager instance.
     */
    public CommandManager cmdMgr;

    /**
     * The help manager instance.
     */
    public HelpManager helpMgr;

    /**
     * The language manager instance.
     */
    public LanguageManager langMgr;

    /**
     * The plugin manager instance.
     */
    public PluginManager pluginMgr;

    /**
     * Start flag; currently never set.
     */
    private boolean started = false;

    /**
     * Creates a new application instance and and initializes all
     * manager instances (conforming to a central service pattern).
     * Initialization may display a graphical problem dialog.
     */
    public ApplicationJalroLor(String[] args) {
        // initialize the application managers in the correct order

        // create and initialize settings manager
        settingsMgr = new SettingsManager(this);

        // validate software license
        licMgr = new LicenseManager(this);

        // create and initialize I/O manager
        ioMgr = new IOManager(this);
        // The managers are created in dependency order, and each constructor receives this
        // application before later fields are assigned. A manager may rely only on managers
        // created before it. SettingsManager comes first because LicenseManager reads the license
        // filename from it.
        ioMgr.initializationProgress("Initializing commands...");

        // create and discover available commands
        cmdMgr = new CommandManager(this);

        // create and discover available specification languages
        ioMgr.initializationProgress("Initializing specification languages...");
        langMgr = new LanguageManager(this);
        // CommandManager exists before LanguageManager, so it is told afterwards that the language
        // manager is now available.
        cmdMgr.langMgrInitialized();

        // create and initialize help manager
        ioMgr.initializationProgress("Initializing help system...");
        helpMgr = new HelpManager(this);
        // CommandManager is told the same for the help manager, which is created after it.
        cmdMgr.helpMgrInitialized();

        // create and initialize plugin manager
        ioMgr.initializationProgress("Initializing modules...");
        // The plugin manager is created last, after commands, languages and help exist.
        pluginMgr = new PluginManager(this);

        // complete initialization of the I/O manager
        ioMgr.initializationCompleted(false);

        // handle command line for initializing the
        // application
        SwingUtilities.invokeLater(new CommandLineTask(this, args));
    }

    /**
     * Returns the software's version information as a human-readable
     * string.
     *
     * @return
     *      the version string
     */
    public final String getVersionString() {
        // Produces the version followed by the build date, e.g. "Version 1.8.1 - " plus buildDate.
        return "Version " + version + " - " + buildDate;
    }

    /**
     * Returns a string identifying the version of the API which the
     * software provides while running.
     *
     * @return
     *      the version string
     */
    public final String getProvidedAPIVersion() {
        return providedAPIVersion;
    }

    /**
     * Returns the copyright string.
     *
     * @return
     *      the copyright string
     */
    public final String getCopyrightString() {
        return "Copyright (c) " + copyright;
    }

    /**
     * Returns a string identifying the software's version.
     *
     * @return
     *      the version string
     */
    public final String getVersion() {
        return version;
    }

    /**
     * Returns a string identifying the software's major version.
     *
     * @return
     *      the version string
     */
    public final String getMajorVersion() {
        // Returns the text before the first dot: "1.8.1" gives "1". The version must contain a
        // dot, or substring(0, -1) throws. LicenseManager parses this result as a float.
        return version.substring(0, version.indexOf("."));
    }

    /**
     * Main method starts the application with the given
     * command line arguments.
     *
     * @param args
     *      command line arguments accepted by JalroLor
     */
    public static void main(String[] args) {
        // The constructor does all the work. Command-line handling runs later on the Swing event
        // thread.
        new ApplicationJalroLor(args);
    }
}
