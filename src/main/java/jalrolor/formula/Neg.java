package jalrolor.formula;

/**
 * Represents a negation (logical NOT) formula.
 * This formula is true, if <code>sub</code> is false
 * and is false if <code>sub</code> is true.
 * @see UnOp
 */
public final class Neg extends UnOp {

	/**
	 * Creates a negation with the specified sub-formula.
	 * Use of this constructor to create negations is
	 * discouraged; use <code>make</code> instead.
	 * @param sub the sub-formula
	 */
	public Neg(Formula sub) {
		super(sub);
	}
	
	/**
	 * Creates a negation with the specified sub-formula.
	 * <br>
	 * If sub is a Bool, the correct Bool is returned instead.
	 * <br>
	 * If sub is a Neg, it is de-nested, e.g.
	 * <code>!!x -> x</code>. 
	 * @param sub the sub-formula
	 * @return the negation of the sub-formula
	 */
	public static Formula make(Formula sub) {
		// Folds constants so that negating a Bool yields the opposite Bool rather than a Neg node.
		if (sub instanceof Bool)
			return Bool.make(!((Bool) sub).isTrue());
		// Double negation is removed by returning the inner formula, so make never returns a Neg
		// of a Neg.
		if (sub instanceof Neg)
			return ((Neg) sub).sub();
		return new Neg(sub);
	}

	public final String opToString() {
		// Unicode not sign used as the printed operator.
		return "\u00AC";
	}

}
