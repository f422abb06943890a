/*
 * Typecheck exception subclass that only forwards its message to the parent.
 */
package jalrolor.formula;

public class DuplicateDeclarationException extends TypecheckException {

	public DuplicateDeclarationException(String msg){
		super(msg);
	}
}
