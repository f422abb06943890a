package jalrolor.formula.qbf;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and QPRO files (".qpro").
 */
public final class QProFileFilter extends FileFilter {

    /**
     * Accepts folders and files ending in ".qpro", in any letter case.
     */
    public boolean accept(File f) {
        // Folders always pass so the chooser can open them; only files are matched, on the
        // lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".qpro");
    }

    /**
     * Returns the description shown in the file chooser.
     */
    public String getDescription() {
        return "QPRO Files (*.qpro)";
    }
}
