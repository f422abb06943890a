package calvinia.util;

import java.net.URL;
import java.net.URLClassLoader;

public class DirectoryClassLoader extends URLClassLoader {
    /**
     * Sub-directory of the base URL in which resources are looked up.
     */
    private String directory;

    public DirectoryClassLoader(URL baseUrl, String subDirName) {
        super(new URL[] {baseUrl});
        this.directory = subDirName;
    }

    public URL findResource(String filename) {
        // Every resource name is resolved under the sub-directory, e.g. "icons/a.png" for
        // directory "icons".
        return super.findResource(directory + "/" + filename);
    }
}
