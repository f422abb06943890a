/*
 * Regex leaf for an identifier token, exposing its text and the column just past its end.
 */
package jalrolor.cmd.ast;

import antlr.Token;

public class IdentifierRegExNode extends RegExAST {

	public IdentifierRegExNode(Token t){
		super(t);
	}

	public String getIdentifier() {
		return getText();
	}

	/**
	 * For example, column 4 with text "ab" gives 6.
	 */
	public int getEndColumn() {
		return getColumn() + getText().length();
	}
}
