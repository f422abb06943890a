/*
 * Checked FormulaException subclass that only forwards its message to the parent.
 */
package jalrolor.formula;

public class FormulaAttributeException extends FormulaException {

	public FormulaAttributeException(String msg){
		super(msg);
	}
}
