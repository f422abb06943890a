/*
 * Quantifier node whose make binds its identifiers universally with QBFForAll.
 */
package jalrolor.parser.qbf;

import antlr.Token;

public class QBFFormulaAllFactory extends QBFFormulaQuantFactory
{
	public QBFFormulaAllFactory(Token h)
	{
		super(h, JalroLorParserQBFTokenTypes.ForAll);
	}
}
