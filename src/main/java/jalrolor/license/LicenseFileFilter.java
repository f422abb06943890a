package jalrolor.license;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and licence files (".lic").
 */
public final class LicenseFileFilter extends FileFilter {

    /**
     * Accepts folders and files ending in ".lic", in any letter case.
     */
    public boolean accept(File f) {
        // Folders always pass so the chooser can open them; only files are matched, on the
        // lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".lic");
    }

    /**
     * Returns the description shown in the file chooser.
     */
    public String getDescription() {
        return "JalroLor License Files (*.lic)";
    }
}
