package jalrolor.formula;

/**
 * This exception type is for the problems found by the type analysis
 * of formulas. {@link TypeMismatchException} and
 * {@link UnknownSymbolException} are special cases of it.
 */
public class TypecheckException extends Exception {
	/**
	 * A checked exception; the managers shown turn it into InternalException.
	 */
	public TypecheckException(String excName) {
		super(excName);
	}
}
