/*
 * Unchecked exception that only forwards its message and needs no throws clause.
 */
package jalrolor.formula;

public class DuplicatePrefixVariableException extends RuntimeException {
	
	public DuplicatePrefixVariableException(String msg){
		super(msg);
	}
	
}
