package jalrolor.cmd;

/**
 * This class represents errors that occur due to an improper command or JalroLor trying to execute
 * a command.
 * 
 */
public class CommandException extends Exception {

    /**
     * Construct a CommandException with the specified detail message.
     * 
     * @param detail
     *                   Error message
     */
    public CommandException(String detail) {
        // Base class for command errors; it is checked, so Command.parse passes it on without
        // declaring it.
        super(detail);
    }
}
