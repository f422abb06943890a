/*
 * Builds every named formula under this node into an array in child order. The same SymbolProvider
 * and DeclReceiver are passed to each NamedFormulaFactory child, so declarations made by earlier
 * theorems reach later ones through them.
 */
package jalrolor.parser.formula;

import antlr.Token;

import java.util.Iterator;
import java.util.List;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

public class TheoremFactory extends MultiNode
{
	public TheoremFactory(Token h)
	{
		super(h);
	}

	/** Returns an array of NamedFormula produced by this node. */
	@SuppressWarnings("unchecked")
	public NamedFormula[] getTheorems(SymbolProvider symProvider,
			DeclReceiver declRcv)
	throws DuplicateDeclarationException, TypeMismatchException,
	UnknownSymbolException
	{
		NamedFormula[] theorems;
		List<NamedFormulaFactory> children = getChildren();
		int num = children.size();
		// With no children the result is null rather than an empty array, so callers must check
		// for null.
		if(num > 0)
		{
			theorems = new NamedFormula[num];
			Iterator<NamedFormulaFactory> it = children.iterator();
			for(int i = 0; i < num; ++i)
			{
				theorems[i] = it.next().make(symProvider, declRcv);
			}
		}
		else
		{
			theorems = null;
		}

		return theorems;
	}
}
