package jalrolor.formula;

/**
 * VarBindingException is thrown when binding a variable to an expression
 * fails.
 */
public class VarBindingException extends Exception {
	/**
	 * The given text becomes the exception message.
	 */
	public VarBindingException(String name) {
		super(name);
	}
}
