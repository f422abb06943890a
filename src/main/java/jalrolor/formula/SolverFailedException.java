package jalrolor.formula;

/**
 * SolverFailedException is thrown when a solver could not handle a formula.
 */
public class SolverFailedException extends Exception {
	/**
	 * The given text becomes the exception message.
	 */
	public SolverFailedException(String name) {
		super(name);
	}
}
