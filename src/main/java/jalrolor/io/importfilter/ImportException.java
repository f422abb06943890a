/*
 * Unchecked exception that carries only a message string and no cause.
 */
package jalrolor.io.importfilter;

public class ImportException extends RuntimeException {
    public ImportException(String msg) {
        super(msg);
    }
}
