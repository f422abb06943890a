package jalrolor.cmd;

/**
 * Class holding a command together with a namespace name
 * to which it belongs.
 * 
 */
public class QualifiedCmd {
	/**
	 * Holds a name, not the Namespace object, so it is looked up again when needed.
	 */
	private String nsName;
	private Command cmd;
	
	/**
	 * Creates a new object by collecting the command with the namespace name.
	 * @param nsName	The namespace name.
	 * @param cmd		The unqualified command to collect with the namespace.
	 */
	public QualifiedCmd(String nsName, Command cmd) {
		this.nsName = nsName;
		this.cmd = cmd;
	}
	
	/**
	 * Returns the namespace part of this object.
	 * @return The namespace.
	 */
	public String getNsName() {
		return nsName;
	}
	
	/**
	 * Returns the command data structure from the object.
	 * @return The unqualified command.
	 */
	public Command getCmd() {
		return cmd;
	}
}
