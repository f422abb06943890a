/*
 * Unchecked exception for parse errors, so callers need not declare it.
 */
package jalrolor.parser;

public class ParseErrorException extends RuntimeException {
	public ParseErrorException(String msg) {
		super(msg);
	}

}
