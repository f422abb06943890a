/*
 * Checked exception carrying a message, thrown by LanguageManager for unknown language names.
 */
package jalrolor.lang;

public class LanguageException extends Exception {
    public LanguageException(String msg) {
        super(msg);
    }
}
