package jalrolor.cmd;

/**
 * This class represents an error that occurred during parsing the jalroLor command
 * 
 */
public class CommandInvalidException extends CommandException {

    /**
     * The constructor
     * 
     * @param msg
     *                    The error message
     */
    public CommandInvalidException(String msg) {
        // Thrown while building a Command when its syntax fails to parse or names an unknown rule.
        super(msg);
    }
}
