package jalrolor.formula;

/**
 * A {@link TypecheckException} for an inconsistency in the types of variables
 * or expressions of a formula.
 */
public class TypeMismatchException extends TypecheckException {
	/**
	 * The given text becomes the message of this checked exception.
	 */
	public TypeMismatchException(String excName) {
		super(excName);
	}
}
