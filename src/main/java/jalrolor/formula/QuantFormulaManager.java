package jalrolor.formula;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.sym.ConstantSymbol;
import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.SymManager;
import jalrolor.sym.Symbol;
import jalrolor.sym.Type;
import jalrolor.sym.VariableSymbol;

/**
 * <p>Class QuantFormulaManager is similar to {@link VarFormulaManager}, but
 * allows quantifier expressions and manages them.</p>
 * 
 * <p>For more details, see the comments of {@link FormulaManager}, {@link
 * PredFormulaManager}, and {@link VarFormulaManager}.</p>
 */
abstract public class QuantFormulaManager extends VarFormulaManager {
	// Constructor.
	// ApplicationJalroLor app: parent ApplicationJalroLor instance.
	// SymManager symMgr:        symbol manager.
	// FormulaBasedLanguage lang:parent language instance.
	public QuantFormulaManager(ApplicationJalroLor app, SymManager symMgr,
			FormulaBasedLanguage lang) {
		super(app, symMgr, lang);
	}
	
	// Renames the quantified variables of the given formula such that no
	// quantifier binds a name that is already in use in its scope.
	// Formula expression:  a formula to be cleaned.
	// Returns the cleaned Formula instance.
	public Formula cleanVarNames(Formula expression) {
		// The renaming does not change the types of symbols.
		return renameBoundVars(expression, getNamesOfKnownSymbols(expression,
				false, true));
	}
	
	// Moves all the quantifiers of the given formula to the beginning of the
	// formula, to put the formula to Prenex Normal Form (PNF).
	// Formula expression:  a formula to be put to PNF.
	// Returns a Formula instance, which is in PNF.
	public Formula toPNF(Formula expression) {
		try {
			// The flag true also puts the formula into NNF first; a FormulaStructException here is
			// turned into InternalException 105.
			return toPNF(expression, true);
		}catch(FormulaStructException e) {
			throw new InternalException(InternalException.FM_STRUCT_INVALID);
		}
	}
	public Formula toPNF(Formula expression, boolean transfBottomUp)
			throws FormulaStructException {
		try {
			// A formula carrying the "cnf" attribute is returned unchanged; a failed attribute
			// lookup becomes InternalException 101.
			if(hasFormulaAttribute(expression, ATTR_CNF, false))
				return expression;
		}catch(FormulaAttributeException formAttExc) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
		// 1. Convert to NNF.
		if(transfBottomUp) {
			// With the flag false the input is taken as it is. Neg is never descended into later,
			// so quantifiers under a negation stay where they are.
			expression = toNNF(expression);
		}
		// 2. Clean the variable bindings.
		expression = cleanVarNames(expression);
		// 3. Pull the quantifiers to the front recursively.
		return pullQuantifiersFromBinOp(expression, getNamesOfKnownSymbols(
				expression, false, true));
	}
	
	// Converts a formula to Skolemized PNF by applying toPNF on it and then
	// Skolemizing it.
	// Formula expression:  an input expression for the Skolemized PNF.
	// Returns a Formula instance, which is in Skolemized PNF.
	public Formula toSkolemizedPNF(Formula expression) {
		try {
			// The flag true runs the one-argument toPNF, which itself applies NNF.
			return toSkolemizedPNF(expression, true);
		}catch(FormulaStructException e) {
			throw new InternalException(InternalException.FM_STRUCT_INVALID);
		}
	}
	public Formula toSkolemizedPNF(Formula expression,
			boolean transfBottomUp) throws FormulaStructException {
		try {
			if(hasFormulaAttribute(expression, ATTR_CNF, false))
				return expression;
		}catch(FormulaAttributeException formAttExc) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
		// 1. PNF.
		if(transfBottomUp)
			expression = toPNF(expression);
		// 2. Actual Skolemization.
		return skolemize(expression, new LinkedHashMap());
	}
	
	/**
	 * Passing false leaves out variables bound by a quantifier, so only free variables are
	 * collected into a new set.
	 */
	public Set getFreeVariables(Formula expression) {
		Set freeVars = new HashSet();
		expression.getReferencedSymbols(freeVars, VariableSymbol.class, false);
		return freeVars;
	}
	
	// Pulls out the matrix (body) of the Skolemized PNF of the input formula.
	// Formula expression:  any valid expression in the related Language.
	// Returns: the matrix (body) of the Skolemized PNF.
	public Formula getMatrix(Formula expression) {
		return getMatrix(expression, true);
	}
	/**
	 * With toNormalFormOk false, only the leading quantifier chain is stripped; quantifiers nested
	 * inside connectives remain.
	 */
	public Formula getMatrix(Formula expression, boolean toNormalFormOk) {
		if(toNormalFormOk)
			expression = toSkolemizedPNF(expression);
		// A quantifier-free input is returned unchanged.
		while(expression instanceof Quantifier)
			expression = ((Quantifier) expression).getFormula();
		return expression;
	}
	
	// Puts the quantifier prefix starting at pfxHead in front of the given
	// matrix, keeping the order of the quantifiers.
	// Quantifier pfxHead:  the outermost quantifier of the prefix.
	// Formula matrix:      the matrix, usually acquired from getMatrix().
	// Returns the resultant Formula instance.
	public Formula composePrefixAndMatrix(Quantifier pfxHead, Formula matrix) {
		// A null pfxHead returns the matrix unchanged. Only the directly nested quantifier chain
		// counts, and that chain's own body is dropped. Example: pfxHead ∀x.∃y.P with matrix M
		// gives ∀x.∃y.M.
		Formula template = matrix;
		// 1. Extract the prefix, innermost quantifier first.
		LinkedList pfx = new LinkedList();
		while(pfxHead != null) {
			pfx.addFirst(pfxHead);
			if(pfxHead.getFormula() instanceof Quantifier)
				pfxHead = (Quantifier) pfxHead.getFormula();
			else
				pfxHead = null;
		}
		// 2. Wrap the template from the innermost to the outermost quantifier.
		while(!pfx.isEmpty()) {
			Quantifier quant = (Quantifier) pfx.removeFirst();
			// Innermost first: ∃y.M is built before ∀x wraps it. Each quantifier keeps its kind
			// and variable.
			template = makeQuant(quant, quant.getVariable(), template);
		}
		// Return the final composed result.
		return template;
	}
	@Override
	protected Formula appendAllquantsToPrefix(Formula matrix, LinkedList pfx) {
		// Leading quantifiers are kept, so the added ForAlls end up inside them, around the
		// quantifier-free core.
		if(matrix instanceof Quantifier) {
			Quantifier quant = (Quantifier) matrix;
			VariableSymbol vsym = quant.getVariable();
			return makeQuant(quant, vsym,
					appendAllquantsToPrefix(quant.formula, pfx));
		}
		// matrix is quant-free now.
		// Universally quantify the variable symbols of pfx that are
		// autodeclared or known to the symbol manager.
		for(Symbol sym : (LinkedList<Symbol>) pfx) {
			if(sym instanceof VariableSymbol) {
				VariableSymbol vsym = (VariableSymbol) sym;
				if(vsym.isAutodeclared() || symMgr.querySymbol(vsym.getName()) != null)
					matrix = new ForAll(vsym, matrix);
			}
		}
		return matrix;
	}
	
	// Converts the formula to CNF by applying VarFormulaManager#toCNF on its
	// matrix.
	@Override
	public Formula toCNF(Formula expression, boolean transfBottomUp)
			throws FormulaStructException {
		try {
			// A "cnf" formula only loses its leading quantifiers; it gets no further conversion.
			if(hasFormulaAttribute(expression, ATTR_CNF, false))
				return getMatrix(expression, false);
		}catch(FormulaAttributeException formAttExc) {
			throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
		}
		// With the flag true, the Skolemized PNF matrix is what reaches the superclass, which is
		// always called with false.
		if(transfBottomUp)
			expression = getMatrix(expression);
		return super.toCNF(expression, false);
	}
	
	@Override
	public Formula toDNF(Formula expression, boolean transfBottomUp)
			throws FormulaStructException{
		// Unlike toCNF, there is no attribute check that short-circuits here.
		if(transfBottomUp) // Note: no check for already in DNF.
			expression = getMatrix(expression);
		return super.toDNF(expression, false);
	}
	
	// Given parameters:
	// Formula expression:   the expression to make an AnswerPredicate.
	// boolean
	// makeAnswerFromSolverResult:   passed on to the AnswerPredicate.
	// The predicate symbol gets a unique name built from the prefix "_A". Its
	// parameters are:
	// 1. all the existentially quantified variables of the PNF of expression in
	// order, if any, and
	// 2. all the free variables of the expression in sorted order.
	// Returns the AnswerPredicate object to be used.
	public AnswerPredicate makeAnswerPredicate(Formula expression,
			boolean makeAnswerFromSolverResult) {
		// 1. Acquire the PNF.
		Formula quants = toPNF(expression);
		// 2. Now pick out the existentially quantified variables of the prefix.
		LinkedList exVars = new LinkedList();
		LinkedList exTypes = new LinkedList();
		// Only the leading prefix of the PNF is scanned. Universal quantifiers are skipped, and
		// existentials keep prefix order.
		while(quants instanceof Quantifier) {
			if(quants instanceof Exists) {
				Exists ex = (Exists) quants;
				VariableSymbol exVar = ex.getVariable();
				exVars.add(makeVar(exVar));
				exTypes.add(exVar.getType());
			}
			quants = ((Quantifier) quants).getFormula();
		}
		// 3. Add the free variables.
		LinkedList remVars = new LinkedList(getFreeVariables(expression));
		Collections.sort(remVars);
		for(VariableSymbol vsym : (LinkedList<VariableSymbol>) remVars) {
			exVars.add(makeVar(vsym));
			exTypes.add(vsym.getType());
		}
		// 4. Create a matching predicate symbol.
		String symName = generateUniqueName("_A",
				getNamesOfKnownSymbols(expression, true, true));
		// Arity counts existentials plus free variables. Example: ∃y.∀z.∃w.P(x,y,z,w) with x free
		// gives parameters (y, w, x) and arity 3.
		int reqArity = exTypes.size();
		Type[] exTypArr = (Type[])
				exTypes.toArray(new Type[exTypes.size()]);
		PredicateSymbol APsym = new PredicateSymbol(
				symName, reqArity, exTypArr);
		// 5. Deliver the AnswerPredicate.
		Term[] pars = (Term[]) exVars.toArray(new Term[exVars.size()]);
		try {
			return new AnswerPredicate(APsym, pars,
					0, makeAnswerFromSolverResult);
		}catch(TypecheckException exc) {
			throw new InternalException(InternalException.FM_CONSTR_FAILED);
			// The APsym's construction certifies that parameters are of the correct
			// type.
		}
	}
	
	// See {@link VarFormulaManager#makeQuant(Quantifier, VariableSymbol, Formula)}.
	@Override
	protected Quantifier makeQuant(Quantifier qTypeHint, VariableSymbol qSymbol,
			Formula quantifiee) {
		// Only Exists and ForAll are rebuilt. Any other Quantifier subclass raises
		// InternalException 105.
		if(qTypeHint instanceof Exists)
			return new Exists(qSymbol, quantifiee);
		else if(qTypeHint instanceof ForAll)
			return new ForAll(qSymbol, quantifiee);
		else {
			throw new InternalException(InternalException.FM_STRUCT_INVALID);
		}
	}
	// ---
	
	
	// Helper functions.
	
	// Renames the bound variables such that no quantifier binds a name that is
	// already in usedVarNames. The input set usedVarNames keeps all the names
	// currently in use.
	// Used by cleanVarNames().
	private Formula renameBoundVars(Formula expression, Set usedVarNames) {
		// Both sides share usedVarNames. Each quantifier removes its name on leaving, so names
		// bound on the left do not force renaming on the right.
		if(expression instanceof BinOp) {
			Formula oldLside = ((BinOp) expression).left(),
					oldRside = ((BinOp) expression).right();
			Formula newLside = renameBoundVars(oldLside, usedVarNames),
					newRside = renameBoundVars(oldRside, usedVarNames);
			return makeBinOp((BinOp) expression, newLside, newRside);
		}
		else if(expression instanceof UnOp) {
			Formula oldSub = ((UnOp) expression).sub();
			Formula newSub = renameBoundVars(oldSub, usedVarNames);
			return makeUnOp((UnOp) expression, newSub);
		}
		else if(expression instanceof Quantifier) {
			VariableSymbol oldVsym = ((Quantifier) expression).getVariable();
			VariableSymbol newVsym = null;
			// On a clash the fresh name is recorded as used, so inner quantifiers avoid it as
			// well.
			if(usedVarNames.contains(oldVsym.getName())) {
				String newName = generateUniqueName(oldVsym.getName(), usedVarNames);
				newVsym = makeVarSymbol(oldVsym, newName);
				usedVarNames.add(newVsym.getName());
			}
			else
				usedVarNames.add(oldVsym.getName());
			Formula oldQuantifiee = ((Quantifier) expression).getFormula();
			Formula newQuantifiee;
			// The body is handled before substituting, with both the old and the new name marked
			// as in use.
			newQuantifiee = renameBoundVars(oldQuantifiee, usedVarNames);
			if(newVsym != null) {
				try {
					newQuantifiee = (Formula) substitute(newQuantifiee, oldVsym,
							makeVar(newVsym));
					oldVsym = newVsym;
				}catch(TypecheckException e) {
					throw new InternalException(InternalException.FM_SUBST_FAILED);
				}
			}
			// After a rename, oldVsym is the new symbol. Only that name is removed; the clashing
			// old name stays, because it was in use outside.
			usedVarNames.remove(oldVsym.getName()); // Leaving the scope.
			return makeQuant((Quantifier) expression, oldVsym, newQuantifiee);
		}
		// Else: nothing to rename in this expression.
		return expression;
	}
	
	// Moves the leading quantifiers of both sides of each binary operation in
	// front of it, after renaming apart the variables bound on both sides. The
	// side whose quantifiers end up outermost is chosen by comparing the numbers
	// of existential and other quantifiers of both sides.
	// Recursively calls itself on subformulas of type BinOp and Quantifier;
	// Neg and Atom are returned as they are, anything else is rejected.
	// Used by toPNF().
	private Formula pullQuantifiersFromBinOp(Formula expression, Set usedVarNames)
			throws FormulaStructException {
		if(expression instanceof BinOp) {
			BinOp origExpr = (BinOp) expression;
			Formula lsideProc, rsideProc;
			lsideProc = origExpr.left();
			rsideProc = origExpr.right();
			
			// Both sides are processed first, so each side's quantifiers already sit at its front.
			lsideProc = pullQuantifiersFromBinOp(lsideProc, usedVarNames);
			rsideProc = pullQuantifiersFromBinOp(rsideProc, usedVarNames);
			
			// 1. Gather the leading quantifiers of both sides.
			ArrayList[] tokens = new ArrayList[2];
			ArrayList[] quants = new ArrayList[2];
			int[] exQuantSz = new int[2];
			
			Formula[] lrSides = new Formula[] {lsideProc, rsideProc};
			for(int i = 0; i < 2; i++) { // Loop on both sides.
				exQuantSz[i] = 0; // Count of existential quantifiers.
				
				tokens[i] = new ArrayList();
				quants[i] = new ArrayList();
				Formula frm = lrSides[i];
				// Only the leading chain is collected. lrSides keeps the quantifier-free rest.
				while(frm instanceof Quantifier) {
					if(frm instanceof Exists)
						exQuantSz[i] += 1;
					VariableSymbol tokVsym = ((Quantifier) frm).getVariable();
					tokens[i].add(tokVsym);
					quants[i].add((Quantifier) frm);
					frm = ((Quantifier) frm).formula;
				}
				lrSides[i] = frm; // The quantifier-free rest.
			}
			
			// 1.2 Choose the move side, whose quantifiers will be placed outermost.
			boolean moveLeft = false;
			// Cross-multiplies existential and other counts. Example: left ∀x∃y (1 ex, 1 other),
			// right ∃z (1 ex, 0 other): 1*1 < 1*0 is false, so the right side goes outermost.
			// Ties, including 0 < 0, also move the right side.
			if(exQuantSz[1] * (quants[0].size() - exQuantSz[0]) <
					exQuantSz[0] * (quants[1].size() - exQuantSz[1])) {
				moveLeft = true;
			}
			else
				moveLeft = false;
			int ul = 0, ur = 1;
				// ul is the index for the moveside, ur is the keepside.
			if(!moveLeft) {
				ul = 1;
				ur = 0;
			}
			
			// 2. Rename the variables bound on both sides.
			// 2.0 Continue with the quantifier-free rests.
			lsideProc = lrSides[0];
			rsideProc = lrSides[1];
			// 2.1 Look for the double occurences.
			for(int i = 0; i < tokens[ul].size(); i++) {
				VariableSymbol tVsym = (VariableSymbol) tokens[ul].get(i);
				// 2.1.1 Look for the token in keepside.
				int tOccur = tokens[ur].indexOf(tVsym);
				if(tOccur == -1)
					continue;
				// 2.1.2 Give these alike tokens some unique names.
				VariableSymbol tVsym_r = (VariableSymbol) tokens[ur].get(tOccur);
				// Suffix "1" goes to the move side and "2" to the keep side. Each retry appends
				// the next pair of counter values (3 and 4, then 5 and 6), so the two names never
				// share a suffix.
				String newVarName_c1 = appendToName(tVsym.getName(), "1", false);
				String newVarName_c2 = appendToName(tVsym_r.getName(), "2", false);
				int counter = 1;
				while(
						// 2.1.2.1 collisions with the names in use.
						usedVarNames.contains(newVarName_c1) ||
						usedVarNames.contains(newVarName_c2) ||
						// 2.1.2.2 collisions with the names in both sides.
						lsideProc.isNameReferenced(newVarName_c1, false) ||
						lsideProc.isNameReferenced(newVarName_c2, false) ||
						rsideProc.isNameReferenced(newVarName_c1, false) ||
						rsideProc.isNameReferenced(newVarName_c2, false) ||
						// 2.1.2.3 collisions by tokens of the current level.
						tokens[0].contains(newVarName_c1) ||
						tokens[0].contains(newVarName_c2) ||
						tokens[1].contains(newVarName_c1) ||
						tokens[1].contains(newVarName_c2)
						) {
					counter += 2;
					newVarName_c1 = appendToName(newVarName_c1,
							Integer.toString(counter), true);
					newVarName_c2 = appendToName(newVarName_c2,
							Integer.toString(counter + 1), true);
				}
				VariableSymbol newVsym_l = makeVarSymbol(tVsym, newVarName_c1);
				VariableSymbol newVsym_r = makeVarSymbol(tVsym_r, newVarName_c2);
				// 2.1.3 Save the new variables into the tokens.
				tokens[ul].set(i, newVsym_l);
				tokens[ur].set(tOccur, newVsym_r);
				// 2.1.4 Apply new variable names.
				try {
					// tVsym belongs to the move side, so which rest gets which substitution
					// depends on moveLeft.
					if(moveLeft) {
						lsideProc = (Formula) substitute(lsideProc, tVsym,
								makeVar(newVsym_l));
						rsideProc = (Formula) substitute(rsideProc, tVsym_r,
								makeVar(newVsym_r));
					}
					else {
						rsideProc = (Formula) substitute(rsideProc, tVsym,
								makeVar(newVsym_l));
						lsideProc = (Formula) substitute(lsideProc, tVsym_r,
								makeVar(newVsym_r));
					}
				}catch(TypecheckException exc) {
					throw new InternalException(InternalException.FM_SUBST_FAILED);
				}
			}
			// 3. Combine the quantifier-free rests with the binary operation.
			expression = makeBinOp((BinOp) expression, lsideProc, rsideProc);
			
			// 4. Pile up the quantifiers from inside out: first those of the keep
			// side, then those of the move side.
			ul = 1 - ul; // Flip to the keep side.
			for(int i = 0; i < 2; i++) {
				// Going from last to first keeps each side's original quantifier order. Keep-side
				// quantifiers go inside and move-side ones outside.
				for(int j = tokens[ul].size() - 1; j >= 0; j--) {
					VariableSymbol token_j = (VariableSymbol) tokens[ul].get(j);
					Quantifier tquant_j = (Quantifier) quants[ul].get(j);
					
					expression = makeQuant(tquant_j, token_j, expression);
				}
				ul = 1 - ul; // Flip
			}
			
			return expression;
		}
		else if(expression instanceof Quantifier) {
			Quantifier quant = (Quantifier) expression;
			
			VariableSymbol qVsym = ((Quantifier) expression).getVariable();
			// The name counts as used only while this quantifier's body is processed.
			usedVarNames.add(qVsym.getName());
			Formula quantifiee = pullQuantifiersFromBinOp(
					((Quantifier) expression).getFormula(), usedVarNames);
			usedVarNames.remove(qVsym.getName());
			
			expression = makeQuant(quant, qVsym, quantifiee);
			return expression;
		}
		else if(!(expression instanceof Neg) &&
				!(expression instanceof Atom)) {
			throw new FormulaStructException("invalid (sub)formula: " +
					expression.toString());
		}
		// Neg or Atom reached. Return as-is.
		
		return expression;
	}
	
	// Skolemizes a formula in PNF: each existentially quantified variable is
	// replaced by a new Skolem constant, or by a new Skolem function over the
	// universally quantified variables in whose scope it lies.
	// Used by toSkolemizedPNF().
	private Formula skolemize(Formula expression,
			LinkedHashMap quantScope) {
		// The input is expected in PNF. Only leading quantifiers are handled, and anything else is
		// returned unchanged.
		if(expression instanceof Quantifier) {
			Quantifier quant = (Quantifier) expression;
			VariableSymbol qvar = quant.getVariable();
			// The LinkedHashMap keeps universals in insertion order, so Skolem function arguments
			// follow the prefix, outermost first.
			if(!(expression instanceof Exists))
				quantScope.put(qvar.getName(), qvar);
			
			// The body is Skolemized first, so inner existentials are replaced before this one.
			Formula subSkol = skolemize(((Quantifier) expression).getFormula(),
					quantScope);
			if(!(expression instanceof Exists)) {
				quantScope.remove(qvar.getName());
				return makeQuant(quant, qvar, subSkol);
			} // Else ^Exists.
			
			// Base name is "_" plus the variable name; on a clash the counter, starting at 2, is
			// appended.
			String newQvarName = '_' + qvar.getName();
			// Find some collisionless names.
			int counter = 2;
			while(symMgr.querySymbol(newQvarName) != null ||
					subSkol.isNameReferenced(newQvarName, false) ||
					quantScope.containsKey(newQvarName)) {
				int tmpCtr = counter++;
				newQvarName = appendToName('_' + qvar.getName(),
						Integer.toString(tmpCtr),
						tmpCtr > 2);
			}
			// A constant if there is no enclosing universal quantifier, a
			// function otherwise.
			int nextScope = quantScope.size();
			// Example: ∀x.∀z.∃y.P(y) becomes ∀x.∀z.P(_y(x,z)); with no enclosing universal, y
			// becomes a constant. The Exists itself is dropped.
			if(nextScope == 0) {
				ConstantSymbol newSkolemSym = new ConstantSymbol(newQvarName,
						qvar.getType(), true);
				Constant newSkolemTerm = new Constant(newSkolemSym);
				try {
					subSkol = (Formula) substitute(subSkol, qvar, newSkolemTerm);
				}catch(TypecheckException e) {
					throw new InternalException(InternalException.FM_CONSTR_FAILED);
				}
				
				return subSkol;
			}
			else {// Make a function.
				Type[] funcParamSyms = new Type[nextScope];
				Term[] funcParams = new Term[nextScope];
				Iterator quantScopeIt = quantScope.values().iterator();
				int paramPt = 0;
				while(quantScopeIt.hasNext()) {
					VariableSymbol paramVsym = (VariableSymbol) quantScopeIt.next();
					funcParamSyms[paramPt] = paramVsym.getType();
					funcParams[paramPt] = makeVar(paramVsym);
					paramPt++;
				}
				Type funcType = qvar.getType();
				FunctionSymbol newSkolemSym = new FunctionSymbol(newQvarName,
						nextScope, funcParamSyms, funcType, true);
				try {
					FunctionTerm newSkolemTerm = new FunctionTerm(newSkolemSym,
							funcParams);
					subSkol = (Formula) substitute(subSkol, qvar, newSkolemTerm);
				}catch(TypecheckException e) {
					throw new InternalException(InternalException.FM_CONSTR_FAILED);
				}
				
				return subSkol;
			}
		}
		else
			return expression;
	}
	// ---
}
