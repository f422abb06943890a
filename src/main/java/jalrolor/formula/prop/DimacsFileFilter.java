package jalrolor.formula.prop;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and DIMACS files (".dimacs").
 */
public final class DimacsFileFilter extends FileFilter {

    /**
     * Accepts folders and files ending in ".dimacs", in any letter case.
     */
    public boolean accept(File f) {
        // Folders always pass so the chooser can still open them; only files are matched, on the
        // lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".dimacs");
    }

    /**
     * Returns the description shown in the file chooser.
     */
    public String getDescription() {
        return "DIMACS Files (*.dimacs)";
    }
}
