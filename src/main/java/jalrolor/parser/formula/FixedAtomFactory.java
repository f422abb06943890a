package jalrolor.parser.formula;

import jalrolor.formula.Atom;
import jalrolor.formula.Formula;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.SymbolProvider;

/** A fixed AtomFactory that always returns the same Atom. */
final class FixedAtomFactory extends AtomFactory
{
	/**
	 * The same instance is returned on every call, and the arguments are ignored.
	 */
	private Atom atom;

	FixedAtomFactory(Atom f)
	{
		super();
		this.atom = f;
	}

	@Override
	public final Formula make(SymbolProvider symProvider, DeclReceiver declRcv)
	{
		return atom;
	}
}
