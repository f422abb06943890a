package jalrolor.parser.formula;

import java.util.Iterator;
import java.util.List;

import jalrolor.formula.Term;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.MultiNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.Type;

/**
 * Children must be TermFactory nodes. Each one yields one term, in child order.
 */
public class TermSeqNode extends MultiNode
{
	/** Returns an array of terms represented by this node, or null if there
	 * are no terms available.
	 * @param typesOfArgs The expected type of each term. */
	public Term[] getTerms(SymbolProvider symProvider, DeclReceiver declRcv,
			Type[] typesOfArgs)
	throws TypeMismatchException, UnknownSymbolException
	{
		@SuppressWarnings("unchecked")
		List<TermFactory> children = getChildren();

		Term[] terms;
		int num = children.size();
		if(num > 0)
		{
			terms = new Term[num];
			Iterator<TermFactory> it = children.iterator();
			for(int i = 0; i < num; ++i)
			{
				Type hint;
				// A null typesOfArgs, or a position past its end, gives a null hint, so extra
				// arguments carry no type expectation.
				if(typesOfArgs != null && i < typesOfArgs.length)
					hint = typesOfArgs[i];
				else
					hint = null;
				terms[i] = it.next().makeTerm(symProvider, declRcv, hint);
			}
		}
		else
		{
			// No children gives null, not an empty array.
			terms = null;
		}

		return terms;
	}
}
