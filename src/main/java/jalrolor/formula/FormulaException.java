package jalrolor.formula;

/**
 * Checked exception carrying only a message, and the base of FormulaAttributeException.
 */
public class FormulaException extends Exception {

	public FormulaException(String msg){
		super(msg);
	}
}
