/*
 * Disjunction of two formulas, printed with the logical-or sign.
 */
package jalrolor.formula;

/**
 * A disjunction.
 */
public final class Disj extends BinOp {

	public Disj(Formula left, Formula right){
		super(left, right);
	}

	/**
	 * Identical operands collapse to one; a true Bool operand yields itself, and a false one
	 * yields the other side, so make(false, x) returns x.
	 */
	public static Formula make(Formula left, Formula right){
		if (left.equals(right)){
			return left;
		}
		else if (left instanceof Bool){
			if (((Bool)left).isTrue()){
				return left;
			}
			else{
				return right;
			}
		}
		else if (right instanceof Bool){
			if (((Bool)right).isTrue()){
				return right;
			}
			else{
				return left;
			}
		}
		else{
			return new Disj(left, right);
		}
	}

	@Override
	public final String opToString() {
		return "\u2228";
	}
}
