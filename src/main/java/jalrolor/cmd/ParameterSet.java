package jalrolor.cmd;

import java.util.HashMap;
import java.util.HashSet;

import jalrolor.app.InternalException;
import jalrolor.formula.DuplicateDeclarationException;
import jalrolor.formula.Formula;
import jalrolor.formula.FormulaException;
import jalrolor.formula.FormulaProvider;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.TypeMismatchException;
import jalrolor.formula.TypecheckException;
import jalrolor.formula.UnknownSymbolException;
import jalrolor.lang.LanguageException;
import jalrolor.lang.SpecificationLanguage;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.SymbolProvider;

/**
 * Set of named parameter values specific to one command call.
 * <P>
 * The parameter set is built by a command when it parses the
 * command text. It can then be inspected by the command's processor.
 * </P>
 * <P>
 * Parameter sets provide named access to values of parameters of
 * a command. Parameters may be of flag type or may carry a value.
 * Flag type parameters carry no value, i.e. only their name is stored.
 * </P>
 * <P>
 * Non-flag parameters carry one or more objects, they are named <code>name<EM>nr</EM></code>,
 * where <code><EM>nr</EM></code> is a counter starting at 1 for every parameter.
 * The values are stored in the order they were added.
 * </P>
 * <P>
 * An extra method allows to retrieve a formula specified either
 * as a formula parameter or by a formula name.
 * </P>
 * <P>
 * This class is not thread-safe.
 * </P>
 * @see jalrolor.cmd.CommandEvent
 */
public class ParameterSet implements Cloneable {
	/**
	 * Associates parameters with respective objects.
	 */
	private HashMap values = new HashMap();
	/**
	 * Names of all flag type parameters that were set.
	 */
	private HashSet flags = new HashSet();

	@Override
	public ParameterSet clone() {
		try {
			ParameterSet p = (ParameterSet)super.clone();
			// The maps are copied so a clone can take more values without changing the original.
			// The nodes themselves are shared.
			p.values = new HashMap(values);
			p.flags = new HashSet(flags);
			return p;
		} catch (CloneNotSupportedException e) {
			// Cannot happen, since this class implements Cloneable.
			return null;
		}
	}
	
	/**
	 * Adds a value to a named parameter.
	 * @param name	The name of the parameter.
	 * @param o		The parameter node.
	 */
	public void setParameter(String name, JalroLorBaseAST o) {
		int i = 1;
		// Values are stored as name1, name2, and so on; the first free index is used. A gap ends
		// the sequence, so values after it are no longer seen.
		while (values.containsKey(name + Integer.toString(i)) == true)
			i++;
		values.put(name + Integer.toString(i), o);
	}
	
	/**
	 * Returns how many values a parameter has set.
	 * @param name	The name of the parameter.
	 * @return how many values there are for the given name
	 */
	public int getParameterCount(String name) {
		int i = 1;
		while (values.containsKey(name + Integer.toString(i)) == true)
			i++;
		// For keys x1 and x2 the loop stops at i = 3, so the count is 2.
		return i - 1;
	}
	
	/**
	 * Returns set values of a named parameter.
	 * @param name	The name of the parameter.
	 * @return Ordered set of values of the named parameter,
	 * 				or null if the parameter has no values.
	 */
	public JalroLorBaseAST[] getParameter(String name) {
		int i = 1;
		// count how many values this parameter has
		while (values.containsKey(name + Integer.toString(i)) == true)
			i++;
		// if there are values, retrieve them
		JalroLorBaseAST[] params;
		if (i > 1) {
			params = new JalroLorBaseAST[i - 1];
			for (; i > 1; i--) {
				// Fills the array from the end: with x1 and x2, index 1 gets x2 and index 0 gets
				// x1.
				params[i-2] = (JalroLorBaseAST)values.get(name + Integer.toString(i-1));
			}
		} else
			params = null;
		return params;
	}

	/**
	 * Returns a unique set value of a named parameter, if any set.
	 * @param name	The name of the parameter.
	 * @return first value of the parameter, null if unset.
	 */
	public JalroLorBaseAST getSingularParameter(String name) {
		// return either the 1st one or the single unnumbered fixed value, if any
		if (values.containsKey(name + "1") == true)
			return (JalroLorBaseAST)values.get(name+"1");
		else if (values.containsKey(name))
			return (JalroLorBaseAST)values.get(name);
		else
			return null;
	}

	/**
	 * Sets the status of a flag type parameter.
	 * @param name	The name of the flag.
	 * @param status	True, if the flag should be set, false if it should be unset.
	 */
	public void setFlag(String name, boolean status) {
		if (status == true)
			flags.add(name);
		else
			flags.remove(name);
	}

	/**
	 * Checks whether a flag type parameter is set.
	 * @param name	The name of the flag.
	 * @return 		true, if the flag is set, false if it is not.
	 */
	public boolean isFlagSet(String name) {
		return flags.contains(name);
	}

	/**
	 * Returns a <code>NamedFormula</code> object either from a formula parameter or from a formula id parameter.
	 * <P>
	 * If the formula parameter is set, its formula factory is used. Otherwise the
	 * id parameter is looked up as a named formula; if no such formula exists,
	 * the id is parsed as a formula instead, and the returned name is empty.
	 * </P>
	 * @param lName	The name of the formula parameter.
	 * @param idName	The name of the formula id parameter.
	 * @param lang	The specification language to use.
	 * @param provider	The formula provider to use for named formulas.
	 * @param symProvider	The symbol provider to use when making the formula.
	 * @param declared	Passed on to the formula factory when making the formula.
	 * @return The formula specified in the parameter.
	 * @throws CommandException If neither parameter is set.
	 * @throws FormulaException If a named formula is unknown.
	 * @throws TypeMismatchException If parameter types don't match
	 * @throws DuplicateDeclarationException If temporary symbol declarations collide with declared symbols.
	 * @throws UnknownSymbolException If not all used symbols are declared.
	 */
	public NamedFormula getFormulaOrNamedFormula(String lName, String idName,
										SpecificationLanguage lang,
										FormulaProvider provider,
										SymbolProvider symProvider,
										boolean declared)
			throws CommandException, DuplicateDeclarationException,
								FormulaException, TypeMismatchException,
								UnknownSymbolException {
		// first, try to read the formula of the specification language from the parameter set
		JalroLorBaseAST fctNode = getSingularParameter(lName);
		Formula form;
		// name of a named formula
		String formName = "";
		if (fctNode != null) {
			// An explicit formula parameter takes priority over the id parameter.
			form = ((FormulaFactory)fctNode).makeTemp(symProvider, declared);
		} else {
			// trying to resolve a formula param
			fctNode = getSingularParameter(idName);
			// if still none, fail
			if (fctNode == null)
				throw new CommandException("unknown parameter " + idName);
			formName = ((IdentifierNode)fctNode).getIdentifier();
			// get the formula tree by the name
			form = provider.queryFormula(formName);
			if (form == null) {
				// no formula of that name
				// -> try to parse the formula
				try {
					// parse using the "formula" rule
					FormulaFactory fact = (FormulaFactory)
						lang.parseRule("formula", formName);
					try {
						form = fact.makeTemp(symProvider, declared);
						// The name is cleared because the text was parsed as a formula and does
						// not name a stored one.
						formName = "";
					} catch (TypecheckException e) {
						// an unknown symbol (or formula problem) has occurred while
						// type-checking the formula.
						throw new FormulaException(
							"unknown formula " + formName);
					}
				} catch (LanguageException e) {
					throw new InternalException(InternalException.LANG_RULE_INVALID);
				} catch (Exception e) {
					// A syntax error while parsing the id as a formula means it was neither a
					// known name nor a valid formula.
					throw new FormulaException("unknown formula " + formName);
				}
			}
		}
		
		return new NamedFormula(formName, form);
	}
}
