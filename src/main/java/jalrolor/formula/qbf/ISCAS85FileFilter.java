package jalrolor.formula.qbf;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and ISCAS 85 Circuit files (".isc").
 */
public final class ISCAS85FileFilter extends FileFilter {

    /**
     * Accepts folders and files ending in ".isc", in any letter case.
     */
    public boolean accept(File f) {
        // Folders always pass so the chooser can still open them; only files are matched, on the
        // lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".isc");
    }

    /**
     * Returns the description shown in the file chooser.
     */
    public String getDescription() {
        return "ISCAS 85 Circuit Files (*.isc)";
    }
}
