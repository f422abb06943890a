package jalrolor.formula;

/**
 * UnknownSymbolException is a {@link TypecheckException} indicating that a
 * formula references an unknown symbol.
 */
public class UnknownSymbolException extends TypecheckException {
	/**
	 * The given text becomes the exception message.
	 */
	public UnknownSymbolException(String excName) {
		super(excName);
	}
}
