package jalrolor.formula;

/**
 * An expression which can be true or false.
 */
public interface Formula extends FormalExpression{

	/**
	 * Gets the priority of this <code>Formula</code>.
	 * This is used in putting ('s in the correct place in the output.
	 * 
	 * @return the int priority of this <code>Formula</code>.
	 */
	public int getPriority();
}
