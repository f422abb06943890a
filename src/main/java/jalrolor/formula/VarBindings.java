package jalrolor.formula;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import jalrolor.sym.VariableSymbol;

/**
 * This class represents a set of variable bindings. A binding associates
 * a variable to a term that can be substituted for it.
 * <p>
 * This class is particularly useful when performing substitution of variables
 * with terms in atomic formulas and expressions. Two VarBindings can be composed.
 */
public class VarBindings implements Cloneable {
	private VarFormulaManager manager;
	private boolean eager;
	/**
	 * Bindings are kept in insertion order because apply() and expand() substitute them one after
	 * another; a Map would lose that order. Each variable appears at most once, since add()
	 * rejects a second distinct term.
	 */
	private LinkedList bindingList;

	/**
	 * Creates and initializes an empty variable bindings set.
	 * It uses the default eager evaluation mode.
	 * @param manager the formula manager
	 */
	public VarBindings(VarFormulaManager manager) {
		// With no mode given, the set is eager.
		this(manager, true);
	}

	/**
	 * Creates and initializes an empty variable bindings set in the given
	 * evaluation mode. In eager mode, every time a variable is bound, all
	 * previous bindings are updated to substitute this variable by its new
	 * associated term. In lazy mode, the binding is just added to the set
	 * without affecting the other bindings.
	 *
	 * @param manager the formula manager
	 * @param eager   <tt>false</tt> for lazy evaluation; <tt>true</tt> for
	 *                eager evaluation
	 */
	public VarBindings(VarFormulaManager manager, boolean eager) {
		this.manager = manager;
		this.eager = eager;
		this.bindingList = new LinkedList();
	}

	/**
	 * Creates a new VarBindings that is a copy of the specified VarBindings.
	 *
	 * @param bindings the VarBindings to copy
	 */
	public VarBindings(VarBindings bindings) {
		this(bindings.manager, bindings.eager);
		// Both the list and its VarBinding entries are new, so changes made through one set do
		// not show in the other.
		this.bindingList.addAll(copyBindings(bindings.bindingList));
	}

	/**
	 * Adds a new binding to this set. It will associate the specified variable
	 * to the specified term. A <tt>null</tt> term removes the binding of the
	 * variable.
	 *
	 * @param var the variable to bind
	 * @param trm the term to associate to the variable
	 * @throws TypecheckException if the types of the variable and of the term
	 *                            are different
	 * @throws VarBindingException if <tt>var</tt> is already bound to a
	 *                             different term
	 */
	public void add(VariableSymbol var, Term trm)
			throws TypecheckException, VarBindingException
	{
		Term boundTrm;

		if (trm == null) {
			// A null term means that we want to remove the binding for this variable
			remove(var);
			return;
		}

		// Cannot substitute something of a different type
		if (!trm.getType().isOfType(var.getType())) {
			throw new TypecheckException("Variable " + var.getName() +
                    " cannot be bound to a term of different type");
		}

		// Checking for an existing binding first is why a variable is never listed twice.
		// Rebinding it to an equal term is a silent no-op.
		if ((boundTrm = findTerm(var)) == null) {
			// [var] is not bound yet; we can bind it
			bindingList.add(new VarBinding(var, trm));
			// Eager mode substitutes the new binding into the terms of earlier bindings. For
			// example, with [x/f(y)] held, adding [y/a] turns the first binding into [x/f(a)].
			if (eager) {
				// Apply the proposed binding to the already existing bindings
				substituteInBindings(var, trm);
			}
		}
		else {
			// Assigned to something already
			// We cannot assign it to something else!
			if (!trm.equals(boundTrm)) {
				throw new VarBindingException(
						"Variable " + var.getName() + " is already bound.");
			}
		}
	}

	/**
	 * Composes this VarBindings with the given VarBindings. This operation adds
	 * the bindings of the given VarBindings into this one. The added bindings
	 * will go _after_ this VarBindings existing bindings.
	 *
	 * @param bindings the bindings to add into this bindings
	 * @throws TypecheckException if the new bindings have a different type
	 * @throws VarBindingException if a variable is already bound to a
	 *                             different term
	 */
	public void compose(VarBindings bindings) throws TypecheckException, VarBindingException {
		// Each incoming binding goes through add(), so the type check, the conflict check and
		// eager substitution all apply. A conflict stops the loop part way, and bindings added
		// before it stay in this set.
		Iterator varBindingIt = bindings.bindingList.iterator();
		while (varBindingIt.hasNext()) {
			VarBinding binding = (VarBinding) varBindingIt.next();
            // TODO: if eager, skip(continue) elements from intesection of bindings sets
			this.add(binding.var, binding.trm);
		}
	}

	/**
	 * Removes the binding of the specified variable from this set. If the
	 * variable is not in this set, nothing is done.
	 * @param var the variable whose binding is to be removed
	 */
	public void remove(VariableSymbol var) {

		boolean found = false;
		Iterator bindingIt = bindingList.iterator();
		// Stopping at the first match is enough, because add() never stores two bindings for one
		// variable.
		while (bindingIt.hasNext() && !found) {
			VarBinding binding = (VarBinding) bindingIt.next();
			if (binding.var.equals(var)) {
				found = true;
				bindingIt.remove();
			}
		}
	}

	/**
	 * Returns the term that is substituted for the given variable.
	 * @param var the variable to find
	 * @return the associated term or <tt>null</tt> if <tt>var</tt> is not bound
	 *         to anything
	 */
	public Term get(VariableSymbol var) {
		return findTerm(var);
	}

	/**
	 * Returns the bindings of this set as a Map object. The Map object returned
	 * is a HashMap that associates VariableSymbols to Terms.
	 * @return the bindings as a Map.
	 */
	public Map get() {
		// The map carries no order, so applying it is not the same as apply(), which substitutes
		// in list order.
		HashMap map = new HashMap(bindingList.size());
		Iterator varBindingIt = bindingList.iterator();
		while (varBindingIt.hasNext()) {
			VarBinding binding = (VarBinding) varBindingIt.next();
			map.put(binding.var, binding.trm);
		}
		return map;
	}

	/**
	 * Returns the number of bindings in this set.
	 * @return the number or bindings in this set.
	 */
	public int size() {
		return bindingList.size();
	}

    /**
	 * Applies the bindings to the given expression.
	 * All the bindings in this set are applied to the expression and all bound
	 * variables in the expression are replaced with the term they are bound
	 * to.
	 * @param expr the expression to which the bindings must be applied
	 * @return a new expression in which all the bindings have been applied
	 * @throws TypecheckException if the substituition is not valid
	 */
	public FormalExpression apply(FormalExpression expr)
			throws TypecheckException
	{
		// Each binding is applied to the result of the previous one, so a later binding also
		// rewrites variables brought in by earlier terms. For example, [x/y] then [y/a] turns x
		// into a.
		Iterator varBindingIt = bindingList.iterator();
		FormalExpression result = expr;

		while (varBindingIt.hasNext()) {
			VarBinding binding = (VarBinding) varBindingIt.next();
			result = manager.substitute(result, binding.var, binding.trm);
		}

		return result;
	}

	/**
	 * Substitutes the bindings in each bound term with the bindings applied
	 * to them: every binding in this set is applied to the terms of the
	 * bindings that precede it.
	 *
	 * @throws TypecheckException if one of the bound terms cannot be expanded
	 */
	public void expand() throws TypecheckException {
		// For every binding, substituteInBindings rewrites only the bindings before it in the
		// list, which gives the same result as eager mode would have.
		Iterator varBindingIt = bindingList.iterator();

		while (varBindingIt.hasNext()) {
			VarBinding binding = (VarBinding) varBindingIt.next();
			substituteInBindings(binding.var, binding.trm);
		}
	}

	/**
	 * Removes all the identity bindings from this set.
	 * An identity binding is a binding that associates a variable with itself,
	 * like <tt>[x/x]</tt>. Usually associating a variable with itself is useless
	 * and only complicates unification.
	 */
	public void removeIdentity() {
		// Removal goes through the iterator, so the list can shrink while it is being walked.
		Iterator varBindingIt = bindingList.iterator();

		while (varBindingIt.hasNext()) {
			VarBinding binding = (VarBinding) varBindingIt.next();
			if (binding.trm instanceof Variable) {
				Variable varTrm = (Variable)binding.trm;
				if (binding.var.equals(varTrm.getSymbol())) {
					varBindingIt.remove();
				}
			}
		}
	}

	/**
	 * Clones this VarBindings object. All the bindings are copied in the new
	 * copy of this VarBindings object.
	 * @return a copy of this VarBindings object
	 */
	@Override
	public VarBindings clone() {
		try {
			VarBindings cl = (VarBindings) super.clone();
			// The list and its VarBinding entries are copied so that changes to the clone do not
			// affect this set.
			cl.bindingList = copyBindings(this.bindingList);
			return cl;
		} catch (CloneNotSupportedException e) {
			// This branch cannot be reached, because the class implements Cloneable.
			return null;
		}
	}

	/**
	 * This walks from the head of the list and stops at var's own binding, so only the bindings
	 * that come before it are rewritten. Var's binding and the later ones keep their terms.
	 */
	private void substituteInBindings(VariableSymbol var, Term trm)
			throws TypecheckException
	{
		boolean bindingFound = false;

		Iterator bindingIt = bindingList.iterator();
		while (bindingIt.hasNext() && !bindingFound) {
			VarBinding binding = (VarBinding) bindingIt.next();
			if (binding.var.equals(var)) {
				bindingFound = true;
			}
			else {
				// Need to substitute this binding within the other bindings
				binding.trm = (Term) manager.substitute(
							binding.trm, var, trm);
			}
		}
	}

	/**
	 * Returns a new list holding a new VarBinding for each entry of the given list, in order.
	 */
	private static LinkedList copyBindings(LinkedList list) {
		LinkedList copy = new LinkedList();
		Iterator bindingIt = list.iterator();
		while (bindingIt.hasNext()) {
			VarBinding binding = (VarBinding) bindingIt.next();
			copy.add(new VarBinding(binding.var, binding.trm));
		}
		return copy;
	}

	/**
	 * This is a linear scan, so lookups take time in proportion to size().
	 */
	private Term findTerm(VariableSymbol var) {
		Iterator bindingIt = bindingList.iterator();

		while (bindingIt.hasNext()) {
			VarBinding binding = (VarBinding) bindingIt.next();
			if (binding.var.equals(var)) {
				// Found
				return binding.trm;
			}
		}

		// Not found
		return null;
	}
}
