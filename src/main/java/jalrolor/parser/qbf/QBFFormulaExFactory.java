/*
 * Quantifier node whose make binds its identifiers existentially with QBFExists.
 */
package jalrolor.parser.qbf;

import antlr.Token;

public class QBFFormulaExFactory extends QBFFormulaQuantFactory
{
	public QBFFormulaExFactory(Token h)
	{
		super(h, JalroLorParserQBFTokenTypes.Exists);
	}
}
