package jalrolor.parser;

/**
 * Reports a syntax error together with the position at which it was found.
 */
public class SyntaxErrorException extends ParseErrorException {
	private final int column;
	private final int line;

	/**
	 * The arguments take the column first, then the line.
	 */
	public SyntaxErrorException(String message, int column, int line) {
		super(message);
		this.column = column;
		this.line = line;
	}

	public int getColumn() {
		return column;
	}

	public int getLine() {
		return line;
	}
}
