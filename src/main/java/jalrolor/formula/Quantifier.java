package jalrolor.formula;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;

import jalrolor.sym.Symbol;
import jalrolor.sym.VariableSymbol;

/**
 * <p>Class Quantifier represents a quantifier expression in first-order
 * logic.</p>
 * 
 * <p>For more details on first-order logic, see the comments of {@link
 * PredFormulaManager}.</p>
 */
abstract public class Quantifier implements Formula {
	protected final VariableSymbol variable;
		// the variable bound by the quantifier.
	protected final Formula formula;
		// the scope of the binding.
	
	// Constructors.
	
	// Creates a new Quantifier instance with the given quantified variable and the
	// subexpression.
	public Quantifier(VariableSymbol symbol, Formula expression) {
		variable = symbol;
		formula = expression;
	}
	
	// Returns the quantified variable of this subformula.
	public VariableSymbol getVariable() {
		return variable;
	}
	
	// Returns the internally scoped subformula of this quantifier.
	public Formula getFormula() {
		return formula;
	}
	
	// ---
	
	// Implemented Methods.
	
	/* See {@link Formula#isSymbolReferenced(Symbol, boolean)} */
	@Override
	public boolean isSymbolReferenced(Symbol symbol, boolean
			respectQuantifier) {
		// For the bound variable this returns respectQuantifier without looking into the body.
		if(variable.equals(symbol))
			return respectQuantifier;
		return formula.isSymbolReferenced(symbol, respectQuantifier);
	}
	/* See {@link Formula#isNameReferenced(String, boolean)} */
	@Override
	public boolean isNameReferenced(String symbolName, boolean
			respectQuantifier) {
		String quantifierName = variable.getName();
		// Matching here is by name: the bound name returns respectQuantifier without descending.
		if(quantifierName.equals(symbolName))
			return respectQuantifier;
		return formula.isNameReferenced(symbolName, respectQuantifier);
	}
	/* See {@link Formula#getReferencedSymbols(Set, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, boolean respectQuantifier) {
		getReferencedSymbols(list, Symbol.class, respectQuantifier);
	}
	/* See {@link Formula#getReferencedSymbols(Set, Class, boolean)} */
	@Override
	public void getReferencedSymbols(Set list, Class symType,
			boolean respectQuantifier) {
		if(respectQuantifier) {
			if(symType.isInstance(variable))
				list.add(symType.cast(variable));
			formula.getReferencedSymbols(list, symType, respectQuantifier);
		}
		else { // Remove the variables bound by this chain of quantifiers.
			// The whole directly nested chain is unbound at once. Removal only affects
			// symbols collected from this quantifier's body.
			LinkedList boundVars = new LinkedList();
			boundVars.add(variable);
			Formula quantifiee = formula;
			while(quantifiee instanceof Quantifier) {
				Quantifier quant = (Quantifier) quantifiee;
				boundVars.add(quant.getVariable());
				quantifiee = quant.getFormula();
			}
			Set inner = new LinkedHashSet();
			quantifiee.getReferencedSymbols(inner, symType, respectQuantifier);
			for(VariableSymbol unboundVar : (LinkedList<VariableSymbol>) boundVars)
				inner.remove(unboundVar);
			list.addAll(inner);
		}
	}
	/* See {@link Formula#getSymbolLength()} */
	@Override
	public int getSymbolLength() {
		// Each quantifier adds one symbol.
		return 1 + this.formula.getSymbolLength();
	}
	
	/* See {@link Formula#equals(Object)} */
	@Override
	public boolean equals(Object alt) {
		if(!(alt instanceof Quantifier))
			return false;
		Quantifier altQuantifier = (Quantifier) alt;
		// Equality needs the same quantifier text, the same variable and an equal body. Formulas
		// that differ only in their bound variable's name are unequal.
		if(!altQuantifier.quantToString().equals(quantToString()) ||
				!(altQuantifier.variable.equals(variable)) ||
				!(altQuantifier.formula.equals(formula)))
			return false;
		return true;
	}
	/* See {@link Formula#hashCode()} */
	@Override
	public int hashCode() {
		// Equal quantifiers share a variable, so hashing the variable alone stays consistent with
		// equals.
		return variable.hashCode();
	}
	
	/* See {@link Formula#toString(StringBuilder)} */
	@Override
	public void toString(StringBuilder strb) {
		// 1. Go through the chain of directly nested quantifiers and write them,
		// followed by the innermost subformula.
		int parenCount = 0;
		// Prints the chain as "<quant><name>:<type>. " per quantifier. Each step whose body has
		// lower priority opens a parenthesis, and all of them close at the end.
		Formula quantifiee = this;
		while(quantifiee != null) {
			Quantifier quant = (Quantifier) quantifiee;
			
			int mePriority = quant.getPriority();
			int formulaPriority = quant.formula.getPriority();
			
			quant.quantExpressionToString(strb);
			strb.append(". ");
			
			if(mePriority > formulaPriority) {
				strb.append('(');
				parenCount++;
			}
			
			if(quant.formula instanceof Quantifier) {
				quantifiee = quant.formula;
			}
			else {// Done writing, do the last expression and get out.
				quant.formula.toString(strb);
				quantifiee = null;
			}
		}
		// 2. Close the parentheses.
		for(int i = 0; i < parenCount; i++) {
			strb.append(')');
		}
	}
	/* See {@link Formula#toString()} */
	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		toString(str);
		return str.toString();
	}
	// ---
	
	// Abstract Methods.
	
	// Returns the textual form of the quantifier itself.
	public abstract String quantToString();
	// ---
	
	
	// Overriding System.
	
	/* See {@link Formula#getPriority()} */
	@Override
	public int getPriority() {
		return PredFormulaManager.getPriority(this);
	}
		// As defined by that class.
	
	// ---
	
	protected void quantExpressionToString(StringBuilder strb) {
		strb.append(quantToString() + variable.getName() + ':' +
				variable.getType().getName());
	}
}
