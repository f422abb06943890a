/*
 * Base for formula nodes with a single child. make forwards to the child's FormulaProducer, and
 * subclasses override it to build their own formula.
 */
package jalrolor.parser.formula;

import antlr.Token;

import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.ast.UnaryNode;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

public abstract class UnaryFormulaNode extends UnaryNode
implements FormulaProducer
{
	public UnaryFormulaNode()
	{
		super();
	}

	public UnaryFormulaNode(Token h)
	{
		super(h);
	}

	@Override
	public Formula make(SymbolProvider symProvider, DeclReceiver declRcv)
	throws DuplicateDeclarationException, TypeMismatchException,
	UnknownSymbolException
	{
		return ((FormulaProducer) child()).make(symProvider, declRcv);
	}

	@Override
	public FormulaProducer prioritize()
	{
		// Prioritizing recurses into a formula-producing child and swaps in whatever tree that
		// child returns; this node itself is always returned.
		if(child() instanceof FormulaProducer)
		{
			FormulaProducer ch = (FormulaProducer) child();
			setFirstChild((JalroLorBaseAST) ch.prioritize());
		}
		return this;
	}
}
