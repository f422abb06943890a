package jalrolor.formula;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.PredicateSymbol;
import jalrolor.sym.SymManager;
import jalrolor.sym.VariableSymbol;

/**
 * A formula manager that handles variables: substitution of variables by
 * terms, unification and matching of terms.
 * <p>
 * A variable binding (sometimes simply called a binding) is a pair
 * [<var>/<trm>] where var is a variable symbol and trm is a term of
 * same type the variable and that should replace all the occurrences
 * of the variable in the formula that it is applied to.
 * <p>
 * Variable bindings have two modes: lazy and eager. Each mode specifies when
 * bindings are applied.<br>
 * In lazy mode, bindings are simply stored in the binding set.<br>
 * In eager mode, when new bindings are applied to the current bindings, they
 * are applied as well to the previous bindings (the already existing bindings
 * are expanded).
 * <p>
 * The default mode for variable bindings is eager.
 */

public abstract class VarFormulaManager extends PropConnFormulaManager
{
    /**
     * Creates and initializes a formula manager. Every formula manager
     * must reference an instance of the <tt>ApplicationJalroLor</tt> class,
     * an instance of the <tt>SymManager</tt> class and an instance of the
     * <tt>FormulaBasedLanguage</tt> class.
     *
     * @param mainApp  the global application variable
     * @param symMan   the symbol manager
     * @param language the language that uses the symbol manager
     */
    public VarFormulaManager(ApplicationJalroLor mainApp, SymManager symMan,
                                FormulaBasedLanguage language)
    {
        // Nothing is added here; the state comes from the superclass.
        super(mainApp, symMan, language);
    }

    /**
     * Replaces all occurrences of a variable symbol by a term in the given
     * expression.
     * @param expr    the expression to be modified
     * @param varSym  the variable symbol in expr to be replaced by trm
     * @param trm     the replacement
     * @return a new expression in which all occurences of the variable has been
     *         replaced by the term trm.
     * @throws TypecheckException   if the types of the term and of the variable are
     *                              not the same; in simpler words: substitution is
     *                              not valid.
     */
    public FormalExpression substitute(FormalExpression expr,
                                       VariableSymbol varSym, Term trm)
                                       throws TypecheckException
    {
        // The type is checked up front so that a mismatch fails even when varSym does not occur in
        // expr.
        if (!trm.getType().isOfType(varSym.getType())) {
            throw new TypecheckException("Variable " + varSym.getName() +
                    " cannot be replaced by a term of different type");
        }
        return substituteIn(expr, varSym, trm);
    }

    /**
     * Unifies the specified atoms. The result value
     * returned by this method is an instance of VarBindings that contains
     * all the bindings needed to unify the atoms.
     * If the atoms cannot be unified, the value returned is <tt>null</tt>.
     *
     * @param atomA the first atom to be unified
     * @param atomB the second atom to be unified
     * @return a VarBindings instance that contains all the bindings
     *         generated during the unification, or <tt>null</tt> if the
     *         atoms are not unifiable.
     */
    public VarBindings unify(Atom atomA, Atom atomB) {
        // Only terms can be unified structurally. Any other atoms unify only when they are equal,
        // and then give an empty binding set.
        if (atomA instanceof Term && atomB instanceof Term) {
            return unify((Term) atomA, (Term) atomB);
        }
        else {
            if (atomA.equals(atomB)) {
                return new VarBindings(this);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Unifies the specified terms. The result value
     * returned by this method is an instance of VarBindings that contains
     * all the bindings needed to unify the terms.
     * If the terms cannot be unified, the value returned is <tt>null</tt>.
     *
     * @param trmA the first term to be unified
     * @param trmB the second term to be unified
     * @return a VarBindings instance that contains all the bindings
     *         generated during the unification, or <tt>null</tt> if the
     *         terms are not unifiable.
     */
    public VarBindings unify(Term trmA, Term trmB) {
        // Make sure first term is a variable whenever possible
        if (trmB instanceof Variable && !(trmA instanceof Variable)) {
            // Swapping the arguments means the variable cases below only need to check trmA.
            return unify(trmB, trmA);
        }
        // Case A is Variable
        else if (trmA instanceof Variable) {
            VariableSymbol varDeclA = ((Variable) trmA).getSymbol();
            // Case B is variable also
            if (trmB instanceof Variable) {
                VariableSymbol varDeclB = ((Variable) trmB).getSymbol();
                // A variable unified with itself gives an empty set, not [x/x]. This is also why
                // the occurs check below does not reject it.
                if (varDeclA.equals(varDeclB)) {
                    // Same variable; no need to create a substitution
                    return new VarBindings(this);
                }
            }
            // Occurs check
            if (trmB.isSymbolReferenced(varDeclA, false)) {
                // Binding x to a term that contains x, such as f(x), would never terminate, so
                // unification fails instead.
                return null;
            }
            VarBindings bindings = new VarBindings(this);
            try {
                bindings.add(varDeclA, trmB);
                return bindings;
            }
            catch (TypecheckException e) {
                return null;
            }
            catch (VarBindingException e) {
                // The set was just created empty, so add() cannot find a conflicting binding here.
                throw new InternalException(InternalException.FM_BIND_FAILED);
            }
        }
        // Case A is a function and B is a function
        else if (trmA instanceof FunctionTerm &&
                 trmB instanceof FunctionTerm)
        {
            FunctionTerm func1 = (FunctionTerm) trmA;
            FunctionTerm func2 = (FunctionTerm) trmB;

            FunctionSymbol funcSym1 = func1.getSymbol();
            FunctionSymbol funcSym2 = func2.getSymbol();

            if (!funcSym1.equals(funcSym2)) {
                // Symbol differs, cannot be unified
                return null;
            }

            int arity = funcSym1.getArity();
            // The variable bindings set for the arguments of both functions
            VarBindings argBindings = new VarBindings(this);

            // Each pair of arguments is unified after the bindings found so far have been applied
            // to it. This way a variable bound in an earlier argument is seen through its term.
            // For example, f(x, x) against f(a, b) binds x to a, then needs a and b to unify,
            // which fails.
            for (int i = 0; i < arity; i++) {
                Term arg1 = func1.getArgument(i);
                Term arg2 = func2.getArgument(i);

                if (arg1 instanceof FunctionTerm && arg2 instanceof FunctionTerm) {
                    // Nested function arguments with different names fail here, before recursion.
                    // Symbols are compared by name at this point, while the outer check uses
                    // equals().
                    if(!arg1.symbol.getName().equals(arg2.symbol.getName())) {
                    	/*
                         * If terms are function terms, check if their names are the same
                         * If not, unification failed.
                         */
                    	// TODO Add this behaviour flag to user options
                    	return null;
                    }
                }
                   
                VarBindings argResult;

                try {
                    // Descend in the terms of the functions
                    argResult = this.unify((Term) argBindings.apply(arg1),
                                           (Term) argBindings.apply(arg2));
                    
                    // Composing in eager mode also rewrites the earlier argument bindings with the
                    // new ones.
                    if (argResult != null) {
                        // Apply new unifications to previous unifications
                        argBindings.compose(argResult);
                    }
                    else {
                        // Failed unification; unification is impossible
                        return null;
                    }
                }
                catch (TypecheckException e) {
                    // TypecheckException in unify(). This should never happen.
                    throw new InternalException(InternalException.FM_SUBST_FAILED);
                }
                catch (VarBindingException e) {
                    // VarBindingException in unify(). This should never happen.
                    throw new InternalException(InternalException.FM_BIND_FAILED);
                }
            }

            return argBindings;
        }
        // Neither A nor B is var, and neither are functions
        else {
            // This covers terms that are neither variables nor function terms, such as constants.
            // They unify only when they are equal.
            if (trmA.equals(trmB)) {
                // Equal terms, no need to create a substitution
                return new VarBindings(this);
            }
            else {
                // Different terms that cannot be unified
                return null;
            }
        }
        // TODO: Handle literals in a special way.
        // TODO: Think about moving unify methods to Atom!
    }

    /**
     * Matches two terms. Both terms won't be modified. If <tt>source</tt> is
     * matched by <tt>pattern</tt>, the result value returned by this method
     * is a VarBindings instance that contains all the bindings that must be
     * done with the variables in <tt>pattern</tt> so that it becomes equal to
     * <tt>source</tt>. If no matching can be done, the return value is
     * <tt>null</tt>.
     *
     * @param pattern the term that will be compared to <tt>source</tt>
     * @param source the term used as the source for the matching
     * @param initialBindings the variable bindings that must be in effect during
     *                        the matching; these bindings will not be modified
     * @return a VarBindings instance that contains all the bindings that must
     *         be done to the variables in <tt>pattern</tt> so that it becomes
     *         equal to <tt>source</tt>, or <tt>null</tt> if no matching
     *         between <tt>source</tt> and <tt>pattern</tt> is possible
     */
    public VarBindings match(Term pattern, Term source, VarBindings initialBindings) {

        if (pattern instanceof FunctionTerm &&
            source instanceof FunctionTerm) {
            FunctionSymbol funcPatternSymbol = ((FunctionTerm)pattern).getSymbol();
            FunctionSymbol funcSourceSymbol = ((FunctionTerm)source).getSymbol();
            // This is a quick rejection by name only. matchInto compares the full symbols with
            // equals().
            if (!funcPatternSymbol.getName().equals(funcSourceSymbol.getName())) {
                return null;
            }
        }

        // The bindings are copied, so the caller's initialBindings stay unchanged even if the
        // match fails part way.
        VarBindings varBindings = new VarBindings(initialBindings);
        if (matchInto(pattern, source, varBindings)) {
            return varBindings;
        }
        else {
            return null;
        }
    }

    @Override
    protected VariableSymbol makeVarSymbol(VariableSymbol varSym,
                                           String name)
    {
        return new VariableSymbol(name, varSym.getType(),
                                  varSym.isAutodeclared());
    }

    @Override
    protected Variable makeVar(VariableSymbol varSym) {
        return new Variable(varSym);
    }

    /**
     * This builds a new expression at every compound node. Leaves that do not contain var are
     * returned as the same object.
     */
    private FormalExpression substituteIn(FormalExpression expr,
                                          VariableSymbol var, Term trm)
                                          throws TypecheckException
    {
        // ===== BEGIN: BinOp =====
        if (expr instanceof BinOp) {
            Formula argLeft = ((BinOp) expr).left();
            Formula argRight = ((BinOp) expr).right();

            Formula newLeft =
                    (Formula) substituteIn(argLeft, var, trm);
            Formula newRight =
                    (Formula) substituteIn(argRight, var, trm);

            return makeBinOp((BinOp) expr, newLeft, newRight);
        }
        // ===== END: BinOp =====
        // ===== BEGIN: UnOp =====
        else if (expr instanceof UnOp) {
            Formula argSub = ((UnOp) expr).sub();
            Formula newSub =
                    (Formula) substituteIn(argSub, var, trm);
            return makeUnOp((UnOp) expr, newSub);
        }
        // ===== END: UnOp =====
        // ===== BEGIN: Quantifier =====
        else if (expr instanceof Quantifier) {
            VariableSymbol quantVar = ((Quantifier) expr).getVariable();
            // A quantifier that binds var hides it, so there are no free occurrences inside and
            // the expression is returned unchanged.
            if (var.equals(quantVar)) {
                return expr;
            }
            else {
                Formula subF = ((Quantifier) expr).getFormula();
                Formula newSubF =
                        (Formula) substituteIn(subF, var, trm);
                return makeQuant((Quantifier) expr, quantVar, newSubF);
            }
        }
        // ===== END: Quantifier =====
        // ===== BEGIN: Predicate =====
        else if (expr instanceof PredicateTerm) {
            FunctionSymbol predicate = ((PredicateTerm) expr).getSymbol();
            int numArgs = predicate.getArity();
            Term arguments[] = new Term[numArgs];

            for (int i = 0; i < numArgs; i++) {
                FormalExpression arg =
                        ((PredicateTerm) expr).getArgument(i);

                Term newArg =
                        (Term) substituteIn(arg, var, trm);
                arguments[i] = newArg;
            }

            try {
                // The AnswerPredicate age is carried over so the rebuilt atom keeps it.
                if (expr instanceof AnswerPredicate) {
                    return new AnswerPredicate((PredicateSymbol) predicate,
                            arguments,
                            ((AnswerPredicate) expr).getAge(),
                            expr.getSymbolLength() == 0
                    );
                }
                else {
                    return new PredicateTerm((PredicateSymbol) predicate,
                            arguments);
                }
            }
            catch (TypecheckException e) {
                // The arguments were substituted with type-checked terms, so rebuilding them is
                // not expected to fail type checking.
                throw new InternalException(InternalException.FM_CONSTR_FAILED);
            }
        }
        // ===== END: Predicate =====
        // ===== BEGIN: Constant =====
        else if (expr instanceof Constant) {
            return expr;
        }
        // ===== END: Constant =====
        // ===== BEGIN: Function =====
        else if (expr instanceof FunctionTerm) {
            FunctionSymbol function = ((FunctionTerm) expr).getSymbol();

            int numArgs = function.getArity();
            Term arguments[] = new Term[numArgs];

            for (int i = 0; i < numArgs; i++) {
                FormalExpression arg =
                        ((FunctionTerm) expr).getArgument(i);

                Term newArg =
                        (Term) substituteIn(arg, var, trm);
                arguments[i] = newArg;
            }

            try {
                return new FunctionTerm(function, arguments);
            }
            catch (TypecheckException e) {
                throw new InternalException(InternalException.FM_CONSTR_FAILED);
            }
        }
        // ===== END: Function =====
        // ===== BEGIN: Variable =====
        else if (expr instanceof Variable) {
            VariableSymbol varDecl = ((Variable) expr).getSymbol();
            if (varDecl.equals(var)) {
                // variable found; substitute
                // Cannot substitute something of a different type
                if (!trm.getType().isOfType(varDecl.getType())) {
                    throw new TypecheckException("Variable " + varDecl.getName() +
                            " cannot be replaced by a term of different type");
                }
                // TODO: Verify if we must clone the term or not
                // (two occurrences of the same var)
                return trm;
            }
            else {
                // variable not found; copy old
                return expr;
            }
        }
        // ===== END: Variable =====
        // ===== BEGIN: Other atoms =====
        else if (expr instanceof Atom) {
            return expr;
        }
        else {
            // Any expression kind not handled above is reported as an internal error.
            throw new InternalException(InternalException.FM_STRUCT_INVALID);
        }
    }

    private boolean matchInto(Term pattern, Term source, VarBindings varBindings)
    {
        if (pattern instanceof Variable) {
            VariableSymbol var = ((Variable)pattern).getSymbol();
            Term trmBound = varBindings.get(var);

            // A variable that is already bound matches only a source equal to its bound term. This
            // is what makes f(x, x) fail against f(a, b).
            if (trmBound != null) {
                // Variable already bound to a term. The term that was bound
                // must be equal to the term being compared.
                return (trmBound.equals(source));
            }
            
            try {
                // Variable not bound yet. Bind to whatever Term source is
                varBindings.add(var, source);
                return true;
            }
            catch (TypecheckException e) {
                // Type of pattern and source are different; match failed.
                return false;
            }
            catch (VarBindingException e) {
                // VarBindingException. This should never happen.
                throw new InternalException(InternalException.FM_BIND_FAILED);
            }
        }
        else if (pattern instanceof FunctionTerm && source instanceof FunctionTerm) {
            FunctionTerm patFunc = (FunctionTerm)pattern;
            FunctionTerm srcFunc = (FunctionTerm)source;

            FunctionSymbol patFuncSym = patFunc.getSymbol();

            // Check if both function are the same. If not, match failed.
            if (!patFuncSym.equals(srcFunc.getSymbol())) {
                return false;
            }

            int arity = patFuncSym.getArity();

            for (int i = 0; i < arity; i++) {
                // Descend in the terms of the functions
                if (!matchInto(patFunc.getArgument(i), srcFunc.getArgument(i), varBindings)) {
                    return false;
                }
            }

            return true;
        }
        else {
            // Not matched at all, or matchable types not recognized
            return false;
        }
    }

}
