package jalrolor.cmd;

/**
 * This exception is thrown when an error relating to a JalroLor
 * namespace is detected.
 */
public class NamespaceException extends CommandException {
	public NamespaceException(String msg) {
		// Being a CommandException, it can be caught together with command errors.
		super(msg);
	}
}
