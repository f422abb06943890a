package jalrolor.io;

import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** An entity resolver that resolves every entity to the spec DTD from the
 * local classpath. */
final class DtdResolver implements EntityResolver {
  private URL dtdUrl=ClassLoader
          .getSystemResource("data/dtd/spec.dtd");
  private boolean resolved=false;

  /** Plain constructor. */
  public DtdResolver() {
  }

  /** Returns an input source for the local DTD and records the request. */
  public final InputSource resolveEntity(String publicId, String systemId) {
    // The ids are ignored; any entity request counts and is answered with the same local DTD.
    resolved=true;
    return new InputSource(dtdUrl.toString());
  }

  /** Returns whether the parser has ever requested to resolve the DTD. */
  public final boolean isResolved() {
    return resolved;
  }
}
