/*
 * ParseErrorException subtype that carries only a message.
 */
package jalrolor.parser;

public class SemanticErrorException	extends ParseErrorException {
	public SemanticErrorException(String message) {
		super(message);
	}
}
