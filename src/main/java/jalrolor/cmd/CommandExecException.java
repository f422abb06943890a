package jalrolor.cmd;

/**
 * This class represents an error that occurred after the command was parsed, e.g. in a
 * nested command.
 * 
 */
public class CommandExecException extends CommandException {

    /**
     * Construct a CommandExecException with the specified detail message.
     * 
     * @param msg
     *                    The error message
     */
    public CommandExecException(String msg) {
        // Command.parse rethrows this from a nested command at once rather than trying other
        // branches.
        super(msg);
    }
}
