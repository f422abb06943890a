/*
 * Loads classes from a single JAR URL and can read the Main-Class entry from that JAR's manifest.
 */
package calvinia.util;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

public class JARClassLoader extends URLClassLoader {

    private URL jarUrl;

    public JARClassLoader(URL jarUrl) {
        super(new URL[]{jarUrl});
        this.jarUrl = jarUrl;
    }

    public String getMainClassName() throws IOException {
        // Wrapping the URL as "jar:<url>!/" addresses the archive root, so the connection exposes
        // the manifest. Open failures propagate as IOException.
        URL u = new URL("jar", "", jarUrl + "!/");
        JarURLConnection uc = (JarURLConnection)u.openConnection();
        Attributes attr = uc.getMainAttributes();

        return ((attr != null)
                ? attr.getValue(Attributes.Name.MAIN_CLASS)
                : null);
    }
}
