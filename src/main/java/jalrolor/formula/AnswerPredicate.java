package jalrolor.formula;

import jalrolor.sym.PredicateSymbol;

/**
 * A predicate representing an "answer".
 */
public class AnswerPredicate extends PredicateTerm {
	private final boolean zeroLength;
	private final boolean hasVariables;
	private final int age;
	
	/**
	 * Without an explicit flag an answer counts as zero symbols long.
	 */
	public AnswerPredicate(PredicateSymbol pSym, Term[] args, int age)
			throws TypeMismatchException
	{
		this(pSym, args, age, true);
	}
	
	public AnswerPredicate(PredicateSymbol pSym, Term[] args, int age,
			boolean zeroLength)
			throws TypeMismatchException
	{
		super(pSym, args);
		
		this.zeroLength = zeroLength;
		this.age = age;
		
		boolean containsVar = false;
		// Only the first arity entries of args are checked, stopping at the first Variable; args
		// must have at least that many entries.
		for (int i = 0; i < pSym.getArity() && !containsVar; ++i){
			containsVar = (args[i] instanceof Variable);
		}
		this.hasVariables = containsVar;
	}
	
	@Override
	public int getSymbolLength() {
		// A zero-length answer contributes nothing to symbol length, whatever its arguments are.
		if (zeroLength)
			return 0;
		
		return super.getSymbolLength();
	}
	
	/**
	 * @return the age of this answer.
	 */
	public int getAge(){
		return age;
	}
	
	/**
	 * @return <code>true</code> if and only if one of the arguments to this
	 * 		predicate is a {@link jalrolor.formula.Variable}.
	 */
	public boolean containsVariables(){
		return hasVariables;
	}
	
	/**
	 * Age, length flag and variable flag play no part in equality, so answers that differ only in
	 * those compare equal.
	 */
	public boolean equals(Object o){
		return super.equals(o);
	}
	
	public int hashCode(){
		return super.hashCode();
	}

}
