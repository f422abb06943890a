package jalrolor.sym;

/**
 * Thrown when a symbol cannot be declared, e.g. because its name is already in use or a type it
 * refers to is unknown.
 */
public class DeclException extends Exception {

    /**
     * The given text becomes the message of this checked exception.
     */
    public DeclException(String message) {
        // No cause is kept; the message alone describes the failure.
        super(message);
    }
}
