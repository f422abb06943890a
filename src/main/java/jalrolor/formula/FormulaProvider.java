package jalrolor.formula;

/**
 * Part of Formula package. Interface for a provider of Formula.
 */
public interface FormulaProvider {
	/**
	 * Returns the formula stored under name, or null when no formula has that name.
	 */
	public Formula queryFormula(String name);
}
