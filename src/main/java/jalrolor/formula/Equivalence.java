/*
 * Binary formula printed with the double arrow; unlike conjunction it has no simplifying factory.
 */
package jalrolor.formula;

/**
 * An equivalence relation.
 */
public final class Equivalence extends BinOp {
	
	public Equivalence(Formula left, Formula right){
		super(left, right);
	}

	@Override
	public final String opToString() {
		return "\u21D4";
	}
}
