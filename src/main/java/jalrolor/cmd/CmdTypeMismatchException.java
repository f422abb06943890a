package jalrolor.cmd;

/**
 * This exception is thrown if the return type of a nested command is not the
 * requested type.
 *
 */
public class CmdTypeMismatchException extends CommandExecException {
    /**
     * Construct a CmdTypeMismatchException with the specified detail message.
     * @param message Error message
     */
    public CmdTypeMismatchException(String message) {
        // The message reaches callers of Command.parse, which raises this when no path matched and
        // a nested command returned the wrong type.
        super(message);
    }
}
