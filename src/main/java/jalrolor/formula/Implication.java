package jalrolor.formula;

/**
 * Represents an implication
 * (logical forwards implication, non-commutative)
 * @see BinOp
 */
public final class Implication extends BinOp {

	public Implication(Formula left, Formula right) {
		super(left, right);
	}

	public final String opToString() {
		// Unicode double right arrow used as the printed operator.
		return "\u21d2";
	}
}
