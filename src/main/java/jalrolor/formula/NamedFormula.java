package jalrolor.formula;

/**
 * Represents a formula that is given a name, like a theorem,
 * lemma or axiom.
 */
public class NamedFormula {

	/** Name of the formula */
	private String name;

	/** Concrete formula */
	private Formula formula;

	/**
	 * Instance constructor
	 * @param name the name of the formula
	 * @param formula the formula
	 */
	public NamedFormula(String name, Formula formula) {

		// Both values are stored as given; neither is checked for null.
		this.name = name;
		this.formula = formula;
	}

	/**
	 * Returns the name of the formula
	 * @return the name of the formula
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the formula
	 * @return the formula
	 */
	public Formula getFormula() {
		// Returns the stored reference; callers share the same formula object.
		return formula;
	}
}
