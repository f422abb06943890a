/*
 * Conjunction of two formulas, printed with the logical-and sign.
 */
package jalrolor.formula;

/**
 * A conjunction.
 */
public final class Conj extends BinOp {
	
	public Conj(Formula left, Formula right){
		super(left, right);
	}

	/**
	 * Identical operands collapse to one; a true Bool operand yields the other side, and a false
	 * one yields itself, so make(false, x) returns false.
	 */
	public static Formula make(Formula left, Formula right){
		if (left.equals(right)){
			return left;
		}
		else if (left instanceof Bool){
			if (((Bool)left).isTrue()){
				return right;
			}
			else{
				return left;
			}
		}
		else if (right instanceof Bool){
			if (((Bool)right).isTrue()){
				return left;
			}
			else{
				return right;
			}
		}
		else{
			return new Conj(left, right);
		}
	}

	@Override
	public final String opToString() {
		return "\u2227";
	}
}
