/*
 * Builds a quantified QBF formula: the left child lists the bound names and the right child is the
 * body. The names become fresh existential or universal symbols, and the body is built against a
 * QuantSymbolProvider layered over the outer provider. The result is wrapped in one quantifier per
 * name.
 */
package jalrolor.parser.qbf;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.formula.qbf.QBFExists;
import jalrolor.formula.qbf.QBFForAll;
import jalrolor.parser.IdentifierSeqNode;
import jalrolor.parser.formula.FormulaProducer;
import jalrolor.parser.formula.FormulaQuantFactory;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFUnivVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

public abstract class QBFFormulaQuantFactory extends FormulaQuantFactory
{
	public QBFFormulaQuantFactory(Token h, int quantifier)
	{
		super(h, quantifier);
	}

	@Override
	public Formula make(SymbolProvider symProvider, DeclReceiver declRcv)
	throws DuplicateDeclarationException, TypeMismatchException,
	UnknownSymbolException
	{
		// Names in one list must be distinct: for x, y, x the pairwise scan below throws when i is
		// 2 and j is 0.
		String[] ids = ((IdentifierSeqNode) left()).getIdentifier();

		// Check for duplicates
		for(int i = 0; i < ids.length; ++i)
			for(int j = 0; j < i; ++j)
				if(ids[i].equals(ids[j]))
					throw new DuplicateDeclarationException("Duplicate declaration of symbol " + ids[i]);

		QBFVariableSymbol[] syms;
		syms = new QBFVariableSymbol[ids.length];
		if(quantifier == JalroLorParserQBFTokenTypes.Exists)
			for(int i = 0; i < ids.length; ++i)
				syms[i] = new QBFExVarSymbol(ids[i]);
		else
			for(int i = 0; i < ids.length; ++i)
				syms[i] = new QBFUnivVarSymbol(ids[i]);

		SymbolProvider quant = new QuantSymbolProvider(this, syms, symProvider);
		Formula formula;

		formula = ((FormulaProducer) right()).make(quant, declRcv);

		if(quantifier == JalroLorParserQBFTokenTypes.Exists)
		{
			// Wrapping runs from the last name backwards so that the first name ends up outermost:
			// for x, y the result is Exists x (Exists y body).
			for(int i = syms.length - 1; i >= 0; --i)
				formula = new QBFExists((QBFExVarSymbol) syms[i], formula);
		}
		else
		{
			for(int i = syms.length - 1; i >= 0; --i)
				formula = new QBFForAll((QBFUnivVarSymbol) syms[i], formula);
		}

		return formula;
	}
}
