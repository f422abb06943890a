/*
 * Unchecked exception that carries only a message string and no cause.
 */
package jalrolor.io.importfilter;

public class ExportException extends RuntimeException {
    public ExportException(String msg) {
        super(msg);
    }
}
