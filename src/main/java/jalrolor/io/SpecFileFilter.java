package jalrolor.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and JalroLor specification files (".spec").
 */
public final class SpecFileFilter extends FileFilter {

    /**
     * Accepts folders and files ending in ".spec", in any letter case.
     */
    public boolean accept(File f) {
        // Folders always pass so the chooser can still open them; only files are matched, on the
        // lowercased name.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".spec");
    }

    /**
     * Returns the description shown in the file chooser.
     */
    public String getDescription() {
        return "JalroLor Specification Files (*.spec)";
    }
}
