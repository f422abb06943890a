package jalrolor.formula;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.io.importfilter.ExportException;
import jalrolor.io.importfilter.ImportException;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.sym.SymManager;
import jalrolor.sym.Symbol;
import jalrolor.sym.VariableSymbol;

import calvinia.util.CollectionUtilities;
import calvinia.util.DescendingComparator;

/**
 * Generic formula manager for propositional and predicate connective logics.
 */

public abstract class PropConnFormulaManager extends FormulaManager {

    public static final String ATTR_CNF = "cnf";

    /**
     * Creates the formula manager for this formal language.
     */

    public PropConnFormulaManager(ApplicationJalroLor jalrolor, SymManager symbolManager, FormulaBasedLanguage formalLanguage) {
        super(jalrolor, symbolManager, formalLanguage);

        try {
            addAttribute(ATTR_CNF);
        }
        catch (FormulaAttributeException ex) {
            throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
        }
    }

    /**
     * Transforms a propositional formula to another with only
     * Neg, Conj and Disj operators as connectives.<br>
     * This method essentially eliminates the implication and equivalence
     * operators, replacing them with procedural equivalents based on
     * the other three operators.<br>
     * The resulting formula may still contain implications and equivalences
     * in the ''atoms'', however.
     * <li>[f1 -> f2] -> -f1 v f2
     * <li>[f1 <-> f2] -> [-f1 v f2] ^ [f1 v -f2]
     *
     */

    public Formula reduceOpSet(Formula f) {
        if (f instanceof BinOp) {
            Formula f1 = ((BinOp)f).left();
            Formula f2 = ((BinOp)f).right();
            // (f1 <-> f2) -> (-f1 v f2) ^ (f1 v -f2)
            if (f instanceof Equivalence) {
                Formula fDIR = new Implication(f1,f2);
                Formula fINV = new Implication(f2,f1);
                return Conj.make(reduceOpSet(fDIR), reduceOpSet(fINV));
            }
            else {
                f1 = reduceOpSet(f1);
                f2 = reduceOpSet(f2);
            }
            if (f instanceof Implication) { // [f1 -> f2] -> -f1 v f2
                return Disj.make(Neg.make(f1), f2);
            }
            if (f instanceof Conj) { // f1 ^ f2
                return Conj.make(f1, f2);
            }
            if (f instanceof Disj) { // f1 v f2
                return Disj.make(f1, f2);
            }
        }
        if (f instanceof Neg) { // -f1
            return Neg.make(reduceOpSet(((Neg)f).sub()));
        }
        if (f instanceof Quantifier) { // Qx(f1)
            VariableSymbol v = ((Quantifier)f).getVariable();
            Formula f1 = reduceOpSet(((Quantifier)f).getFormula());
            return makeQuant((Quantifier)f, v, f1);
        }
        if (f instanceof Atom) { // Atom
            return f;
        }

        // This is reached for any BinOp subclass other than the four handled above, and for any
        // other formula type.
        throw new InternalException(InternalException.FM_STRUCT_INVALID); // must never happen
    }

    /**
     * Transforms a formula into an equivalent in Negation
     * Normal Form (NNF). A formula is said to be in NNF if it only has
     * Neg, Conj and Disj operators (other operators are removed internally
     * using reduceOpSet), and all negations in front of connectives and
     * predicates must belong to atoms, that is, the only
     * expressions than can have negators are literals. This method
     * uses the following rules to remove negations from the formula:
     *
     * <li> -(f1 v f2) -> -f1 ^ -f2
     * <li> -(f1 ^ f2) -> -f1 v -f2
     * <li> --f1 -> f1
     * <li> -∀x(f1) -> ∃x(-f1)
     * <li> -∃x(f1) -> ∀x(-f1)
     *
     */

    public Formula toNNF(Formula f) {
        try {
            return toNNF(f, true);
        } catch (FormulaStructException ex) {
            throw new InternalException(InternalException.FM_STRUCT_INVALID);
        }
    }

    /**
     * Transforms a propositional formula to another equivalent
     * in Negation Normal Form (NNF).
     *
     * @param f The formula to transform into NNF.
     * @param reduceOps If true, the implication and equivalence
     * connectives are eliminated first.
     *
     * @return An equivalent formula in NNF.
     */

    public Formula toNNF(Formula f, boolean reduceOps) throws FormulaStructException {
        // Remove all unrequired operators
        if (reduceOps) {
            f = reduceOpSet(f);
        }

        return recursiveNNF(f, 0);
    }

    /**
     * Transforms the formula to CNF by applying the distributive
     * laws over formulas (after converting them to NNF first), from
     * the bottom of the formula tree upwards, recursively:
     * <fieldset>
     * <li>f1 v (f2 ^ f3) -> (f1 v f2) ^ (f1 v f3)
     * <li>(f1 ^ f2) v f3 -> (f1 v f3) ^ (f2 v f3)
     *</fieldset>
     *
     * @param f The original formula.
     *
     * @return An equivalent formula in CNF.
     */

    public Formula toCNF(Formula f) {
        try {
            return toCNF(f, true);
        } catch (FormulaStructException ex) {
            throw new InternalException(InternalException.FM_STRUCT_INVALID);
        }
    }

    /**
     * Transforms the formula to CNF by applying the distributive
     * laws over formulas (after converting them to NNF first), from
     * the bottom of the formula tree upwards, recursively:
     * <fieldset>
     * <li>f1 v (f2 ^ f3) -> (f1 v f2) ^ (f1 v f3)
     * <li>(f1 ^ f2) v f3 -> (f1 v f3) ^ (f2 v f3)
     *</fieldset>
     *
     * @param f The original formula.
     * @param performNNF If true, the formula will first be
     * transformed to NNF.
     *
     * @return An equivalent formula in CNF.
     */

    public Formula toCNF(Formula f, boolean performNNF) throws FormulaStructException {
        // Don't convert formulas already in CNF
        try {
            // The attribute check only lets a formula skip conversion when it is already marked as
            // CNF.
            if (hasFormulaAttribute(f, ATTR_CNF, false)) {
                return f;
            }
        } catch (FormulaAttributeException ex) {
            throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
        }

        // Convert to NNF first
        if (performNNF) {
            f = toNNF(f);
        }

        // Convert to CNF
        return recursiveCNF(f);
    }

    /**
     * Transforms the formula to DNF by applying the distributive
     * laws over formulas (after converting them to NNF first), from the bottom
     * of the formula tree upwards, recursively:
     * <fieldset>
     * <li>f1 ^ (f2 v f3) -> (f1 ^ f2) v (f1 ^ f3)
     * <li>(f1 v f2) ^ f3 -> (f1 ^ f3) v (f2 ^ f3)
     *</fieldset>
     *
     * @param f The original formula.
     *
     * @return An equivalent formula in DNF.
     */

    public Formula toDNF(Formula f) {
        try {
            return toDNF(f, true);
        } catch (FormulaStructException ex) {
            throw new InternalException(InternalException.FM_STRUCT_INVALID);
        }
    }

    /**
     * Transforms the formula to DNF by applying the distributive
     * laws over formulas (after converting them to NNF first), from the bottom
     * of the formula tree upwards, recursively:
     * <fieldset>
     * <li>f1 ^ (f2 v f3) -> (f1 ^ f2) v (f1 ^ f3)
     * <li>(f1 v f2) ^ f3 -> (f1 ^ f3) v (f2 ^ f3)
     *</fieldset>
     *
     * @param f The original formula.
     * @param performNNF If true, the formula will first be
     * transformed to NNF.
     *
     * @return An equivalent formula in DNF.
     */

    public Formula toDNF(Formula f, boolean performNNF) throws FormulaStructException {
        // Convert to NNF first
        if (performNNF) {
            f = toNNF(f);
        }

        // Convert to DNF
        return recursiveDNF(f);
    }

    /**
     * Recursive implementation of the standard method used
     * to obtain the Conjunctive Normal Form or Clause Form
     * of a propositional formula. To work properly, the formula
     * must have only disjunctions, conjunctions and negations as
     * connectives, and the negations must be inside the atoms.
     *
     * @param f The expression to convert to CNF
     *
     * @throws FormulaStructException If the formula has
     * any invalid subformulas or structures.
     */

    protected Formula recursiveCNF(Formula f)
        throws FormulaStructException {
        if (f instanceof BinOp) { // f1 _ f2
            Formula f1 = ((BinOp)f).left();
            Formula f2 = ((BinOp)f).right();

            // Apply the recursive call first
            Formula c1 = recursiveCNF(f1);
            Formula c2 = recursiveCNF(f2);

            // Don't need to do anything if the connective is already a conjunction
            if (f instanceof Conj) {
                return Conj.make(c1, c2);
            }

            // Distributive law
            if (f instanceof Disj) {
                return distribute(c1, c2, true);
            }
        }
        else if ((f instanceof Neg) ||
                 (f instanceof Atom)) {
            return f;
        }

        throw new FormulaStructException("invalid (sub)formula: " + f.toString());
    }

    /**
     * Recursive implementation of the standard method used
     * to obtain the Disjunctive Normal Form of a propositional
     * formula. To work properly, the formula
     * must have only disjunctions, conjunctions and negations as
     * connectives, and the negations must be inside the atoms.
     *
     * @param f The expression to convert to DNF
     *
     * @throws FormulaStructException If the formula has
     * any invalid subformulas or structures.
     */

    protected Formula recursiveDNF(Formula f)
        throws FormulaStructException {
        if (f instanceof BinOp) { // f1 _ f2
            Formula f1 = ((BinOp)f).left();
            Formula f2 = ((BinOp)f).right();

            // Apply the recursive call first
            Formula d1 = recursiveDNF(f1);
            Formula d2 = recursiveDNF(f2);

            // Don't need to do anything if the connective is already a disjunction
            if (f instanceof Disj) {
                return Disj.make(d1, d2);
            }

            // Distributive law
            if (f instanceof Conj) {
                return distribute(d1, d2, false);
            }
        }
        else if ((f instanceof Neg) ||
                 (f instanceof Atom)) {
            return f;
        }

        throw new FormulaStructException("invalid (sub)formula: " + f.toString());
    }

    /**
     * Transforms the formula into a set of clauses, where each clause
     * is a disjunction of literals (atoms or negated atoms).
     */

    public CNFClauseSet toCNFClauseSet(Formula f) {
        try {
            return toCNFClauseSet(f, true);
        } catch (FormulaStructException ex) {
            throw new InternalException(InternalException.FM_STRUCT_INVALID);
        }
    }

    /**
     * Transforms the formula into a set of clauses, where each clause
     * is a disjunction of literals (atoms or negated atoms).
     */

    public CNFClauseSet toCNFClauseSet(Formula f, boolean performCNF)
        throws FormulaStructException {
        // Convert to CNF first
        if (performCNF) {
            f = toCNF(f); // guaranteed to be in CNF, which is what we want
        }

        // Convert into list of CNFClauses
        CNFClauseSet formulaSet = new CNFClauseSet();
        // Add empty disjunction to start
        CNFClause currentClause = formulaSet.addClause();
        // Recursively transform the formula up to this point
        recursiveCNFClauseSet(f, formulaSet, currentClause);

        return formulaSet;
    }

    /**
     * Recursive implementation of algorithm for the transformation of
     * a CNF formula into a clause set, used internally in toCNFClauseSet.
     * Checks each subformula recursively, with each call adding to the
     * current disjunction if it comes from a disjunction, or creating
     * a new one if it's from a conjunction.
     *
     * @param f The current subformula to transform.
     * @param formulaSet The CNFClauseSet instance to receive the
     * transformed CNF formula, clause by clause.
     * @param currentClause The current CNFClause in which we're adding elements.
     */

    protected void recursiveCNFClauseSet(Formula f, CNFClauseSet formulaSet, CNFClause currentClause)
        throws FormulaStructException{
        if (f instanceof BinOp) { // f1 _ f2
            Formula f1 = ((BinOp)f).left();
            Formula f2 = ((BinOp)f).right();

            // Recursive call with current clause
            if (f instanceof Conj) {
                // The left branch of a conjunction keeps the current clause, while the right
                // branch always starts a fresh clause.
                recursiveCNFClauseSet(f1, formulaSet, currentClause);
                recursiveCNFClauseSet(f2, formulaSet, formulaSet.addClause());
            }
            else if (f instanceof Disj) {
                recursiveCNFClauseSet(f1, formulaSet, currentClause);
                recursiveCNFClauseSet(f2, formulaSet, currentClause);
            }
            else {
                throw new FormulaStructException("invalid (sub)formula: " + f.toString());
            }
        }
        else { // negations and atoms
            boolean isPositive = true;

            // Any number of negations before atom
            while (f instanceof Neg) {
                isPositive = !isPositive;
                f = ((Neg)f).sub();
            }

            // Add the atom
            if (f instanceof Atom) {
                boolean success = currentClause.addLiteral(new CNFLiteral((Atom)f, isPositive));

                // If the literal could not be added, drop the clause
                if (!success) {
                    formulaSet.removeClause(currentClause);
                }
            }
            else {
                throw new FormulaStructException("invalid (sub)formula: " + f.toString());
            }
        }

    }

    /**
     * Builds the proof goal: the conjunction of the axioms and proven
     * formulas related to the goal with the negated goal.
     */

    public Formula makeProofGoal(Formula goal) {
        // Axioms and Theorems alike
        LinkedList<Formula> axioms = new LinkedList<Formula>(queryAxioms().values());
        axioms.addAll(queryProvenFormulas().values()); // get everything in an LL

        // Order axioms by short first
        Collections.sort(axioms, new Comparator<Formula>() {
           public int compare(Formula f1, Formula f2) {
               // The subtraction stays safe while symbol lengths are small non-negative ints.
               // Shorter formulas are therefore tried first within each pass.
               return (f1.getSymbolLength() - f2.getSymbolLength());
           }

        });

        // Add axioms to goal in order of appearance, as long as they have
        // at least one symbol in common with the goal
        Formula axiomsUsed = Bool.make(true);

        // Get goal symbols
        Set<Symbol> goalSymbols = new HashSet<Symbol>();
        goal.getReferencedSymbols(goalSymbols, false);

        // Add axioms, until no new symbols are added (axioms may introduce
        // new symbols, enabling more axioms)
        int oldSize;
        // This is a fixed point over the set of shared symbols. Each pass may widen goalSymbols,
        // so axioms skipped earlier can qualify later. The loop stops after a full pass adds no
        // symbol.
        do {
            oldSize = goalSymbols.size();
            // For each viable axiom
            for (Iterator<Formula> axiomIt = axioms.iterator();
                 axiomIt.hasNext(); ) {
                Formula axiom = axiomIt.next();

                // Get axiom symbols
                Set<Symbol> axiomSymbols = new TreeSet<Symbol>();
                axiom.getReferencedSymbols(axiomSymbols, false);
                // Remove all variables from set
                for (Iterator<Symbol> symIt = axiomSymbols.iterator();
                     symIt.hasNext(); ) {
                    Symbol symbol;

                    if ((symbol = symIt.next()) instanceof VariableSymbol) {
                        symIt.remove();
                    }
                }

                // If at least one of the axiom symbols is in the goal symbols
                if (CollectionUtilities.containsAny(axiomSymbols, goalSymbols)) {
                    // Add all axiom symbols to goal symbols
                    goalSymbols.addAll(axiomSymbols);
                    // Add this axiom to axiomsUsed
                    axiomsUsed = Conj.make(axiomsUsed, axiom);
                    // Never use it again
                    axiomIt.remove();
                }

                // End of axioms
            }

        }
        while (oldSize != goalSymbols.size());

        // A = axioms, T = theorem
        // Build A ^ -T, letting subclasses quantify the goal symbols first
        Set<Symbol> goalSymbolsNoDups = new TreeSet<Symbol>();
        goal.getReferencedSymbols(goalSymbolsNoDups, false);
        LinkedList<Symbol> goalSymbolsSorted =
            new LinkedList<Symbol>(goalSymbolsNoDups);
        // Sort symbols in descending order
        Collections.sort(goalSymbolsSorted, new DescendingComparator());

        goal = appendAllquantsToPrefix(goal, goalSymbolsSorted);
        // Make A ^ -T and return
        Formula ret = Conj.make(axiomsUsed, Neg.make(goal));

        return ret;
    }

    /**
     * Hook for subclasses to add universal quantifiers for the symbols
     * in the <code>goalSymbols</code> list to the goal built in
     * makeProofGoal. By default the goal is returned unchanged.
     *
     * @param goal The goal being constructed.
     * @param goalSymbols The list of symbols of the goal.
     *
     * @return A sub-class specific formula construction.
     */

    protected Formula appendAllquantsToPrefix(Formula goal, LinkedList<Symbol> goalSymbols) {
        return goal; // no-op
    }

    /**
     * Builds a binary formula with the connective of the given class.
     *
     * @param type The operation to be performed.
     *
     * @throws FormulaStructException This exception is thrown if
     * the specified formula is an invalid subformula of this operation,
     * according to the language syntax.
     */

    @Override
    public Formula makeBinOp(Class type, Formula f1, Formula f2)
        throws FormulaStructException {
        if (type.equals(Conj.class)) {
            return Conj.make(f1, f2);
        }
        if (type.equals(Disj.class)) {
            return Disj.make(f1, f2);
        }
        if (type.equals(Implication.class)) {
            return new Implication(f1, f2);
        }
        if (type.equals(Equivalence.class)) {
            return new Equivalence(f1, f2);
        }

        return super.makeBinOp(type, f1, f2);
    }

    /**
     * Builds a unary formula with the connective of the given class.
     *
     * @param type The operation to be performed.
     *
     * @throws FormulaStructException This exception is thrown if
     * the specified formula is an invalid subformula of this operation,
     * according to the language syntax.
     */

    @Override
    public Formula makeUnOp(Class type, Formula f)
        throws FormulaStructException {
        if (type.equals(Neg.class)) {
            return Neg.make(f);
        }

        return super.makeUnOp(type, f);
    }

    /**
     * Imports a CNF matrix from a DIMACS file.
     */

    public CNFClauseSet importDimacsMatrix(BufferedReader br, Map atomNumbers)
        throws IOException {
        CNFClauseSet cnfSet = new CNFClauseSet();
        importDimacsMatrix(br, atomNumbers, cnfSet);
        return cnfSet;
    }

    /**
     * Exports a CNF clause set to a DIMACS matrix.
     */

    public void exportDimacsMatrix(CNFClauseSet cnfSet, BufferedWriter bw,
                                   Map atomNumbers)
        throws IOException {
        Iterator it, it2;

        for (it = cnfSet.iterator(); it.hasNext(); ) {
            CNFClause clause;
            // Write all literals in the clause
            for (it2 = (clause = (CNFClause)it.next()).iterator(); it2.hasNext(); ) {
                CNFLiteral literal = (CNFLiteral)it2.next();
                // Every atom must have a number in atomNumbers; an atom missing from the map
                // aborts the export, possibly after earlier clauses have already been written to
                // bw.
                Integer atomNumber = (Integer)atomNumbers.get(literal.getAtom());
                if (atomNumber == null) {
                    throw new ExportException("Invalid atom: " + literal.getAtom());
                }

                // Write
                if (!literal.isPositive()) {
                    bw.write('-');
                }
                bw.write(atomNumber + " ");
            }
            // Clause delimiter
            bw.write('0');
            bw.newLine();
        }
    }

    /**
     * Imports the clauses of a DIMACS matrix into the given clause set.
     */

    protected void importDimacsMatrix(BufferedReader br, Map atomNumbers, CNFClauseSet cnfSet)
        throws IOException {
        // We'll process in chunks of text to make it easier to handle the
        // end of lines and automatically take care of white space.
        String importTxt = "";
        String localTxt = "";

        // Lines are joined with a space, so a clause may span lines.
        while (localTxt != null) {
            localTxt = br.readLine();

            if (localTxt != null) {
                importTxt += " " + localTxt;
                int delim = 0;

                while (delim != -1) {
                    // Find the next clause terminator
                    delim = importTxt.indexOf(" 0");

                    if (delim != -1) {
                        boolean validClause = true;
                        String clauseTxt = importTxt.substring(0, delim);
                        CNFClause clause = new CNFClause();

                        // Process each atom in the clause
                        String[] atoms = clauseTxt.split("\\s++");
                        for (int i = 0; i < atoms.length; i++) {
                            if (atoms[i].length() > 0) {
                                boolean positive;

                                // A "-" is negation
                                if (!(positive = atoms[i].charAt(0) != '-')) {
                                    atoms[i] = atoms[i].substring(1);
                                }

                                // Get the used atom
                                int atomNumber;
                                try {
                                    atomNumber = Integer.parseInt(atoms[i]);
                                }
                                catch (NumberFormatException ex) {
                                    throw new ImportException("Invalid atom: " + atoms[i]);
                                }

                                Atom atom;
                                // The map is keyed by the boxed Integer, the inverse direction of
                                // the map used by exportDimacsMatrix.
                                if ((atom = (Atom)atomNumbers.get(atomNumber)) == null) {
                                    throw new ImportException("Invalid atom: " + atomNumber);
                                }

                                // Add the literal to the clause
                                if (!clause.addLiteral(new CNFLiteral(atom, positive))) {
                                    validClause = false;
                                }
                            }
                        }

                        // Add the clause only if all its literals were accepted
                        if (validClause) {
                            cnfSet.adoptClause(clause);
                        }

                        // Continue to parse the rest of the file
                        importTxt = importTxt.substring(delim + 2);
                    }
                }
            }
        }

        // Attempting to import an invalid file?
        if (!importTxt.trim().equals("")) {
            throw new ImportException("Invalid input file format");
        }
    }

    /**
     * Assigns distinct ints starting at 1 to the atoms, reusing the
     * number found in an atom's name where possible.
     *
     * @param atoms The atoms to number.
     * @param flexibleIndexes If true, numbers taken from atom names may
     * be greater than the number of atoms.
     */

    protected Map mapAtomsToConsecutiveInts(Set atoms, boolean flexibleIndexes) {
        Map atomNumbers = new HashMap(atoms.size());
        // For rechecking collisions
        HashSet used = new HashSet();

        // Atoms that have a number in their symbol should reuse that number
        // for the atom
        int currentNumber = 1;
        // First pass: check figures in atoms and use them as the index
        // Second pass, number the remaining atoms with unused numbers
        for (int i = 0; i < 2; i++) {
            for (Iterator it = atoms.iterator(); it.hasNext(); ) {
                Atom atom = (Atom)it.next();
                // Skip atoms already numbered in the first pass
                if (i != 0 && atomNumbers.get(atom) != null) {
                    continue;
                }
                // Search for digits
                String atomSymbol = atom.getAtomSymbol().getName();
                int atomNumber = 0;
                int firstDigit;
                // Find the first digit
                for (firstDigit = 0; firstDigit < atomSymbol.length(); firstDigit++) {
                    if (Character.isDigit(atomSymbol.charAt(firstDigit)))
                        break;
                }
                // Has digits?
                if (firstDigit < atomSymbol.length()) {
                    try {
                        // The parse starts at the first digit and runs to the end of the name, so
                        // "x1y" fails to parse and falls back to 0, which is invalid. A value that
                        // overflows int is handled the same way.
                        atomNumber = Integer.parseInt(atomSymbol.substring(firstDigit));
                    }
                    catch (NumberFormatException ex) {}
                }

                // Is number unique, small enough and valid?
                boolean valid = atomNumber > 0 &&
                                (flexibleIndexes || atomNumber <= atoms.size()) &&
                                used.contains(atomNumber) == false;
                // If the number can be used or this is the second pass
                if (valid || i == 1) {
                    // If it can't be reused, renumber it
                    if (!valid) {
                        // Find the first unused number
                        while (used.contains(atomNumber = currentNumber)) {
                            currentNumber++;
                        }
                        // Get the next available
                        currentNumber++;
                    }

                    // Add it to the map
                    used.add(atomNumber);
                    atomNumbers.put(atom, atomNumber);
                }
            }
        }

        return atomNumbers;
    }

    /**
     * Recursive implementation of NNF reduction algorithm for some
     * formula and its respective subformulas. Used internally in
     * toNNF (Formula, boolean) to convert a formula to an NNF equivalent.
     *
     * @param expr The subformula to transform into NNF.
     * @param negated The current number of negations in front of this
     * subformula. This is used instead of performing actual negations
     * on the subformulas being transformed, implicitly negating it
     * by reversing the normal translation rules of those Qs
     * and connectives affected by the number of negations.
     *
     * @throws FormulaStructException If the formula has any
     * syntax problems.
     */

    protected Formula recursiveNNF(Formula expr, int negated)
        throws FormulaStructException {
        if (expr instanceof BinOp) { // f1 _ f2
            Formula f1 = ((BinOp)expr).left();
            Formula f2 = ((BinOp)expr).right();

            // Apply the recursive call first
            Formula NNF1 = recursiveNNF(f1, negated);
            Formula NNF2 = recursiveNNF(f2, negated);

            // Disjunction, or negated conjunction (De Morgan)
            if (((expr instanceof Conj) && (negated % 2) != 0) ||
                ((expr instanceof Disj) && (negated % 2) == 0)) {
                return Disj.make(NNF1, NNF2);
            }
            // Conjunction, or negated disjunction (De Morgan)
            else if (((expr instanceof Disj) && (negated % 2) != 0) ||
                     ((expr instanceof Conj) && (negated % 2) == 0)) {
                return Conj.make(NNF1, NNF2);
            }
        }
        else if (expr instanceof Neg) { // -f1
            return recursiveNNF(((Neg)expr).sub(), negated + 1);
        }
        else if (expr instanceof Quantifier) { // Qx(f1)
            VariableSymbol v = ((Quantifier)expr).getVariable();
            Formula f1 = recursiveNNF(((Quantifier)expr).getFormula(), negated);

            // Conversion rules
            // Odd negations, reverse
            if ((expr instanceof ForAll && (negated % 2) != 0) ||
                (expr instanceof Exists && (negated % 2) == 0)) {
                return new Exists(v, f1);
            }
            if ((expr instanceof Exists && (negated % 2) != 0) ||
                (expr instanceof ForAll && (negated % 2) == 0)) {
                return new ForAll(v, f1);
            }
        }
        else if (expr instanceof Atom) { // Atom
            // If odd negations
            if ((negated % 2) != 0) {
                // Just negate it
                return Neg.make(expr);
            }
            // Otherwise the atom is the same
            else {
                return expr;
            }
        }
        else { // Anything else is invalid
            throw new FormulaStructException("invalid (sub)formula: " + expr.toString());
        }

        // Unsupported connective or quantifier
        throw new FormulaStructException("invalid (sub)formula: " + expr.toString());
    }

    /**
     * Distributes two terms using the distributive law.
     * (a ^ b) v c -> (a v c) ^ (b v c)
     * a v (b ^ c) -> (a v b) ^ (a v c)
     * (a v b) ^ c -> (a ^ c) v (b ^ c)
     * a ^ (b v c) -> (a ^ b) v (a ^ c)
     * a v b (disjunction is distributed, no conjunctions) -> a v b
     * a ^ b (conjunction is distributed, no disjunctions) -> a ^ b
     *
     * @param c1 The first subformula to distribute.
     * @param c2 The second subformula to distribute.
     * @param isCNF If true, a disjunction is distributed over conjunctions
     * (CNF); otherwise a conjunction is distributed over disjunctions (DNF).
     */

    private Formula distribute(Formula c1, Formula c2, boolean isCNF) {
        // (a ^ b) v c -> (a v c) ^ (b v c)
        // (a v b) ^ c -> (a ^ c) v (b ^ c)
        if ((c1 instanceof Conj && isCNF) ||
            (c1 instanceof Disj && !isCNF)) {
            Formula c11 = ((BinOp)c1).left();
            Formula c12 = ((BinOp)c1).right();

            // (a v c) and (b v c), or the DNF equivalent
            Formula d1 = distribute(c11, c2, isCNF);
            Formula d2 = distribute(c12, c2, isCNF);

            if (isCNF) {
                return Conj.make(d1, d2);
            }
            else {
                return Disj.make(d1, d2);
            }
        }
        // a v (b ^ c) -> (a v b) ^ (a v c)
        // a ^ (b v c) -> (a ^ b) v (a ^ c)
        else if ((c2 instanceof Conj && isCNF) ||
                 (c2 instanceof Disj && !isCNF)) {
            Formula c21 = ((BinOp)c2).left();
            Formula c22 = ((BinOp)c2).right();

            // (a v b), or the DNF equivalent
            Formula d1 = distribute(c1, c21, isCNF);
            // (a v c), or the DNF equivalent
            Formula d2 = distribute(c1, c22, isCNF);

            if (isCNF) {
                return Conj.make(d1, d2);
            }
            else {
                return Disj.make(d1, d2);
            }
        }
        // a v b (disjunction is distributed, no conjunctions) -> a v b
        else if (isCNF) {
            return Disj.make(c1, c2);
        }
        // a ^ b (conjunction is distributed, no disjunctions) -> a ^ b
        else {
            return Conj.make(c1, c2);
        }
    }

}
