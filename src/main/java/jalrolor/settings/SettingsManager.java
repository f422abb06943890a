package jalrolor.settings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.UIManager;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.Manager;
import jalrolor.sym.SymManager;

/**
 * Keeps the application settings in a properties file in the user's home folder.
 * It is created before every other manager and therefore uses none of them.
 * A missing file or a bad value yields the default value.
 */
public final class SettingsManager extends Manager {

    /**
     * The settings file.
     */
    private File file;

    /**
     * The current settings, stored as strings.
     */
    private Properties props = new Properties();

    /**
     * Creates the settings manager and loads the saved settings.
     *
     * @param app
     *      the JalroLor application singleton object
     */
    public SettingsManager(ApplicationJalroLor app) {
        super(app);
        // The parent folder of this file is the home folder, which also holds the default last
        // file and the default licence file.
        file = new File(System.getProperty("user.home"), ".jalrolor.properties");
        try {
            // A missing file throws FileNotFoundException, an IOException, so it ends in the catch
            // below.
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                // Closed even when loading fails; keys read before a failure stay in props.
                in.close();
            }
        } catch (IOException e) {
            // no saved settings: the defaults apply
        }
    }

    /**
     * Writes the settings to the settings file; a failure to write is ignored.
     */
    public void store() {
        try {
            // The whole file is rewritten from props, so every loaded key is written back,
            // including debugMode, which has no setter.
            OutputStream out = new FileOutputStream(file);
            try {
                props.store(out, "JalroLor settings");
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the settings are lost, the application is not affected
        }
    }

    /**
     * Returns the look-and-feel class name (default: the system's look-and-feel).
     */
    public String getLookAndFeel() {
        // The default is computed on each call and never put into props, so store() writes this
        // key only after setLookAndFeel.
        return props.getProperty("lookAndFeel", UIManager.getSystemLookAndFeelClassName());
    }

    /**
     * Sets the look-and-feel class name.
     */
    public void setLookAndFeel(String laf) {
        props.setProperty("lookAndFeel", laf);
    }

    /**
     * Returns whether the debug mode is enabled (default: false). It can only be set in the file.
     */
    public boolean isDebugModeEnabled() {
        return getBoolean("debugMode", false);
    }

    /**
     * Returns whether the main window is maximized (default: false).
     */
    public boolean isFrameMainMaximized() {
        return getBoolean("frameMainMaximized", false);
    }

    /**
     * Sets whether the main window is maximized.
     */
    public void setFrameMainMaximized(boolean maximized) {
        props.setProperty("frameMainMaximized", String.valueOf(maximized));
    }

    /**
     * Returns the name of the last language used (default: "Propositional Logic").
     */
    public String getLastLanguage() {
        return props.getProperty("lastLanguage", "Propositional Logic");
    }

    /**
     * Sets the name of the last language used.
     */
    public void setLastLanguage(String language) {
        props.setProperty("lastLanguage", language);
    }

    /**
     * Returns the last autodeclaration mode: -1 never, 0 off, 1 on (default), 2 always.
     */
    public int getLastAutodeclEnabled() {
        int mode = getInt("lastAutodecl", SymManager.ADEC_ON);
        // A stored value outside ADEC_NEVER..ADEC_ALWAYS, e.g. 7, yields ADEC_ON.
        return (mode < SymManager.ADEC_NEVER || mode > SymManager.ADEC_ALWAYS)
            ? SymManager.ADEC_ON : mode;
    }

    /**
     * Sets the last autodeclaration mode.
     */
    public void setLastAutodeclEnabled(int mode) {
        // No range check here; the getter replaces out-of-range values when reading.
        props.setProperty("lastAutodecl", String.valueOf(mode));
    }

    /**
     * Returns the last file used; its parent folder exists (default: a file in the home folder).
     */
    public File getLastFile() {
        String name = props.getProperty("lastFile");
        if (name != null) {
            // A relative stored path resolves against the current working directory.
            File last = new File(name).getAbsoluteFile();
            // getParentFile is null only for a root; a file whose folder no longer exists falls
            // back to the default.
            if (last.getParentFile() != null && last.getParentFile().isDirectory()) {
                return last;
            }
        }
        return new File(file.getParentFile(), "Unnamed.spec");
    }

    /**
     * Sets the last file used.
     */
    public void setLastFile(File last) {
        // Stored absolute, so a later working directory does not change the file it names.
        props.setProperty("lastFile", last.getAbsolutePath());
    }

    /**
     * Returns the maximum symbol length of a formula that is printed (default: 10000).
     */
    public int getMaxOutputSize() {
        // No range check: zero or negative values are returned as stored.
        return getInt("maxOutputSize", 10000);
    }

    /**
     * Sets the maximum symbol length of a formula that is printed.
     */
    public void setMaxOutputSize(int size) {
        props.setProperty("maxOutputSize", String.valueOf(size));
    }

    /**
     * Returns the font size of the console (default: 12).
     */
    public int getFontSize() {
        return getInt("fontSize", 12);
    }

    /**
     * Sets the font size of the console.
     */
    public void setFontSize(int size) {
        props.setProperty("fontSize", String.valueOf(size));
    }

    /**
     * Returns whether the editor's status bar is shown (default: true).
     */
    public boolean getEditStateShown() {
        return getBoolean("editStateShown", true);
    }

    /**
     * Sets whether the editor's status bar is shown.
     */
    public void setEditStateShown(boolean shown) {
        props.setProperty("editStateShown", String.valueOf(shown));
    }

    /**
     * Returns the module folder, or <code>null</code> if none is set (default).
     */
    public String getPluginPath() {
        return props.getProperty("pluginPath");
    }

    /**
     * Sets the module folder; <code>null</code> sets none.
     */
    public void setPluginPath(String path) {
        if (path == null) {
            // Properties rejects null values with a NullPointerException, so null removes the key.
            props.remove("pluginPath");
        } else {
            props.setProperty("pluginPath", path);
        }
    }

    /**
     * Returns the last module used with the given language ("" = no module, default).
     */
    public String getLastPlugin(String language) {
        // One key per language, e.g. "lastPlugin.Propositional Logic".
        return props.getProperty("lastPlugin." + language, "");
    }

    /**
     * Sets the last module used with the given language.
     */
    public void setLastPlugin(String language, String module) {
        props.setProperty("lastPlugin." + language, module);
    }

    /**
     * Returns the name of the licence file (default: a file in the home folder).
     */
    public String getLicenseFilename() {
        return props.getProperty("licenseFilename",
            new File(file.getParentFile(), "jalrolor.lic").getPath());
    }

    /**
     * Sets the name of the licence file.
     */
    public void setLicenseFilename(String name) {
        props.setProperty("licenseFilename", name);
    }

    /**
     * Returns a boolean setting, or the default if it is missing or bad.
     */
    private boolean getBoolean(String key, boolean def) {
        // A missing key gives "", which matches neither word and yields def; trim lets " TRUE "
        // count.
        String value = props.getProperty(key, "").trim();
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value);
        }
        return def;
    }

    /**
     * Returns an integer setting, or the default if it is missing or bad.
     */
    private int getInt(String key, int def) {
        try {
            // A missing key parses "", which throws, as does an overflowing value such as
            // "99999999999"; both yield def.
            return Integer.parseInt(props.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
