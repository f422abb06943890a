/*
 * Turns a parsed term node into a formula Term by resolving its identifier through a
 * SymbolProvider. The left child is a BoolFactory or an IdentifierNode. A null right child means a
 * plain symbol; otherwise the right child is a TermSeqNode whose arguments are built recursively,
 * using the declared argument types as hints. With a DeclReceiver, unknown names are declared on
 * the fly, and makeTemp chooses between strict lookup and that implicit declaration.
 */
package jalrolor.parser.formula;

import jalrolor.app.InternalException;
import jalrolor.formula.Bool;
import jalrolor.formula.BooleanConstant;
import jalrolor.formula.Constant;
import jalrolor.formula.FunctionTerm;
import jalrolor.formula.Term;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.formula.Variable;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.BinaryNode;
import jalrolor.sym.BoolSymbol;
import jalrolor.sym.BooleanConstantSymbol;
import jalrolor.sym.ConstantSymbol;
import jalrolor.sym.DeclException;
import jalrolor.sym.DeclReceiver;
import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.Symbol;
import jalrolor.sym.SymbolProvider;
import jalrolor.sym.TmpDeclReceiver;
import jalrolor.sym.Type;
import jalrolor.sym.TypedSymManager;
import jalrolor.sym.VariableSymbol;

public class TermFactory extends BinaryNode
{
	/** Constructs a term. */
	public Term makeTerm(SymbolProvider symProvider, DeclReceiver declRcv,
			Type typeHint) throws TypeMismatchException, UnknownSymbolException
	{
		if(left() instanceof BoolFactory)
			return ((BoolFactory) left()).makeBool();

		String id = ((IdentifierNode) left()).getIdentifier();
		Symbol symbol = symProvider.querySymbol(id);

		if(symbol == null)
		{
			// Without a receiver nothing can be declared, so an unknown name is an error. With a
			// receiver, a missing hint falls back to anyType for the new symbol.
			if(declRcv == null)
				throw new UnknownSymbolException("Unknown symbol " + id);
			if(typeHint == null)
				typeHint = TypedSymManager.anyType;
		}

		if(right() == null)
		{
			// Expect a variable
			if(symbol == null)
			{
				symbol = new VariableSymbol(id, typeHint, true);
				try
				{
					declRcv.addSymbol(symbol);
				}
				catch(DeclException e)
				{
					throw new InternalException(InternalException.PRS_ADECL_FAILED);
				}
			}

			if(symbol instanceof VariableSymbol)
			{
				return new Variable((VariableSymbol) symbol);
			}
			else if(symbol instanceof BoolSymbol)
			{
				// A BoolSymbol gives true only when it equals TypedSymManager.trueSymbol, and
				// false otherwise.
				return Bool.make(symbol.equals(TypedSymManager.trueSymbol));
			}
			else if(symbol instanceof BooleanConstantSymbol)
			{
				return new BooleanConstant((BooleanConstantSymbol) symbol);
			}
			else if(symbol instanceof ConstantSymbol)
			{
				return new Constant((ConstantSymbol) symbol);
			}
			else
				throw new TypeMismatchException("Illegal use of symbol " + id);
		}
		else
		{
			// Expect a function, constant term or predicate
			Type[] typesOfArgs = null;
			FunctionSymbol funcSymbol;
			if(symbol instanceof FunctionSymbol)
			{
				funcSymbol = ((FunctionSymbol) symbol);
				typesOfArgs = funcSymbol.getArguments();
			}
			else if(symbol == null)
			{
				typesOfArgs = null;
			}
			else
			{
				throw new TypeMismatchException("Illegal use of symbol " + id);
			}

			// Arguments are built before the function is resolved. With no declaration their hints
			// are null; with one, each argument gets its declared type.
			Term[] args = ((TermSeqNode) right()).getTerms(symProvider, declRcv,
					typesOfArgs);
			// Building the arguments can add declarations through declRcv, so the name is looked
			// up again before a new symbol is declared.
			if(symbol == null)
			{
				// We don't have a declaration for this function
				symbol = symProvider.querySymbol(id);
				if(symbol == null)
				{
					// The new signature comes from the built arguments: for f(x, c) with x of type
					// A and c of type B, the arity is 2 and the types are [A, B]. A bool hint
					// makes a predicate; otherwise typeHint becomes the result type.
					Type[] types = new Type[args.length];
					for(int i = 0; i < args.length; ++i)
						types[i] = args[i].getType();
					int arity = args.length;
					if(typeHint.equals(TypedSymManager.boolType))
						symbol = new PredicateSymbol
						(id, arity, types, true);
					else
						symbol = new FunctionSymbol(id, arity, types,
								typeHint, true);
					try
					{
						declRcv.addSymbol(symbol);
					}
					catch(DeclException e)
					{
						throw new InternalException(InternalException.PRS_ADECL_FAILED);
					}
				}
				else if(!(symbol instanceof FunctionSymbol))
					throw new TypeMismatchException("Illegal use of symbol " + id);
			}
			return new FunctionTerm((FunctionSymbol) symbol, args);
		}
	}

	public Term makeTemp(SymbolProvider symProvider, boolean hasNew,
			Type typeHint) throws TypeMismatchException, UnknownSymbolException
	{
		// Without new declarations the term is resolved strictly. Otherwise a TmpDeclReceiver over
		// symProvider serves as both lookup and receiver.
		if(!hasNew)
		{
			return makeTerm(symProvider, null, typeHint);
		}
		else
		{
			TmpDeclReceiver decl = new TmpDeclReceiver(symProvider);
			Term retval = makeTerm(decl, decl, typeHint);
			return retval;
		}
	}
}
