package jalrolor.formula;

/**
 * Exception thrown when a formula structure is invalid in some way.
 */
public class FormulaStructException extends FormulaException {
	/**
	 * Raised in FormulaManager by the default makeBinOp and makeUnOp for an operator class they do
	 * not support.
	 */
	public FormulaStructException(String message) {
		super(message);
	}
}
