package jalrolor.formula.qbf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.swing.JFileChooser;

import jalrolor.formula.Atom;
import jalrolor.formula.FormulaException;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.io.IODocument;
import jalrolor.io.IOManager;
import jalrolor.io.importfilter.ImportException;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFUnivVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/**
 * Expansion of universal variables, abbreviations that make expansions
 * smaller, and the QDIMACS preprocessor that eliminates innermost quantifiers.
 */
class QBFExpandManagerExt implements ExpansionAbbreviator
{
    private final IOManager ioManager;
    private final QBFFormulaManager formulaManager;


    protected QBFExpandManagerExt(IOManager ioManager,
            QBFFormulaManager formulaManager)
    {
        this.ioManager = ioManager;
        this.formulaManager = formulaManager;
    }

    /**
     * Expands the given universal variables one after the other:
     * for all x . F is replaced by F[x=0] and F'[x=1], where F' is F with the
     * existentials in the prefix scope of x renamed to fresh names, which are
     * quantified next to their originals.
     * 
     * @param varSymbols
     *            the universal variables to expand.
     * @param checkAlike
     *            true, if a new clause alike a clause of the set is not added;
     *            a clause that both halves share unchanged is added once anyway.
     * @param usedNames
     *            the names in use; receives the names created.
     * @param abbreviator
     *            if not null, it may introduce abbreviations first.
     * @throws FormulaException
     *             if a variable is not universally quantified in the prefix.
     */
    void expandUniversal(QCNFClauseSet qcnf, Collection<QBFUnivVarSymbol> varSymbols,
            boolean checkAlike, Set usedNames, ExpansionAbbreviator abbreviator)
            throws FormulaException
    {
        // Abbreviations are made once, over all the given universals, before any expansion. Their
        // numbers start above the largest number that ends a used name.
        if(abbreviator != null)
        {
            abbreviator.introduceAbbreviations(qcnf, maxVarNumber(usedNames),
                    new HashSet<QBFUnivVarSymbol>(varSymbols));
            // The new definition names join usedNames, so no fresh name below can repeat one of
            // them.
            usedNames.addAll(qcnf.getReferencedSymbolNames());
        }

        for(QBFUnivVarSymbol var : varSymbols)
        {
            // A variable missing from the prefix or quantified existentially is rejected.
            // Variables earlier in the collection are already expanded when this throws.
            QBFQuantBlock block = (QBFQuantBlock)qcnf.quants.get(var);
            if((block == null) || block.isExistential())
            {
                throw new FormulaException(var.getName()
                        + " is not a universally quantified variable");
            }

            // The copy F' gets a split-off universal in place of x, so both halves are
            // built alike: the original is set to 0, the split symbol to 1.
            QuantSplitRecord split = new QuantSplitRecord(var, new QBFUnivVarSymbol(
                    formulaManager.generateUniqueName(var.getName(), usedNames)));
            // The renaming applies to the second half only. It maps x to the split symbol and each
            // existential in x's scope to its fresh copy.
            Map renaming = new HashMap();
            renaming.put(var.getVar(), split.getSplitSym().getVar());
            for(Iterator it = qcnf.getExistentialsInPrefixScope(var).iterator(); it.hasNext();)
            {
                QBFExVarSymbol exSym = (QBFExVarSymbol)it.next();
                String newName = formulaManager.generateUniqueName(exSym.getName(), usedNames);
                // Each name is recorded at once, so the next generateUniqueName call cannot hand
                // it out again.
                usedNames.add(newName);
                QBFExVarSymbol copy = new QBFExVarSymbol(newName);
                qcnf.prefixListIterator(exSym).add(copy);
                renaming.put(exSym.getVar(), copy.getVar());
            }

            // All clauses are taken out first, because the instances below are added to the same
            // set.
            List oldClauses = new ArrayList();
            for(Iterator it = qcnf.iterator(); it.hasNext();)
            {
                oldClauses.add(it.next());
                it.remove();
            }
            // Neither half keeps a literal of x or of its split symbol, so x can leave the prefix
            // here.
            qcnf.removeFromPrefix(var);

            for(Iterator it = oldClauses.iterator(); it.hasNext();)
            {
                CNFClause clause = (CNFClause)it.next();
                // The halves are added in turn, and an empty first half skips the second. After an
                // empty instance the remaining old clauses are never put back, and later variables
                // stay unexpanded.
                if(!addInstance(qcnf, clause, null, split.getOrigSym(), false, checkAlike)
                        || !addInstance(qcnf, clause, renaming, split.getSplitSym(), true, checkAlike))
                {
                    qcnf.insertEmptyClause();
                    return;
                }
            }
        }
    }

    /**
     * Adds the instance of <code>clause</code> under the renaming (null for
     * none) and the value of <code>var</code> to the clause set, unless it is
     * satisfied, a tautology or a repeat.
     * 
     * @return false, if the instance is the empty clause.
     */
    private static boolean addInstance(QCNFClauseSet qcnf, CNFClause clause, Map renaming,
            QBFUnivVarSymbol var, boolean value, boolean checkAlike)
    {
        CNFClause instance = new CNFClause();
        boolean renamed = false;
        for(Iterator it = clause.iterator(); it.hasNext();)
        {
            CNFLiteral literal = (CNFLiteral)it.next();
            Atom atom = literal.getAtom();
            // The renaming runs before the test against var, so in the second half x has already
            // become the split atom it is compared with.
            if((renaming != null) && renaming.containsKey(atom))
            {
                atom = (Atom)renaming.get(atom);
                renamed = true;
            }
            if(atom.equals(var.getVar()))
            {
                // A literal made true satisfies the clause, which is dropped. A literal made false
                // is left out. Under x=1, (x or a) is dropped and (not x or a) becomes (a).
                if(literal.isPositive() == value)
                    return true;
            }
            else if(!instance.addLiteral(new CNFLiteral(atom, literal.isPositive())))
                return true;
        }
        // An unrenamed copy repeats the instance of the first half.
        if((renaming != null) && !renamed)
            return true;
        // Example: (x) under x=0 leaves nothing, so the formula is false.
        if(instance.isEmpty())
            return false;
        // With checkAlike off, repeated instances are added as well.
        if(!checkAlike || !qcnf.containsAlikeClause(instance))
            qcnf.adoptClause(instance);
        return true;
    }

    /**
     * Introduces existential definition variables d, numbered from
     * <code>maxVar + 1</code> and quantified just before the outermost of the
     * given universals: where clauses that an expansion of these universals
     * copies share a part A over variables quantified before, A is replaced by
     * d, and the clause (not d or A) is added, if this makes the expansion
     * smaller.
     * 
     * @return the last number used.
     */
    public int introduceAbbreviations(QCNFClauseSet qcnf, int maxVar,
            Set<QBFUnivVarSymbol> varSymbols)
    {
        // firstBlock becomes the index of the outermost given universal. An empty set leaves it at
        // MAX_VALUE with an empty scope.
        int firstBlock = Integer.MAX_VALUE;
        Set scope = new HashSet();
        for(QBFUnivVarSymbol var : varSymbols)
        {
            firstBlock = Math.min(firstBlock, qcnf.getQuantBlockIndex(var));
            scope.addAll(qcnf.getExistentialsInPrefixScope(var));
        }
        // The expansion copies no existential, so nothing is shared and maxVar comes back
        // unchanged.
        if(scope.isEmpty())
            return maxVar;

        // Groups the copied clauses by their outer part, weighted by the number of
        // instances the expansion makes of each clause.
        Map<Set<CNFLiteral>, List<CNFClause>> groups = new HashMap<Set<CNFLiteral>, List<CNFClause>>();
        Map<Set<CNFLiteral>, Integer> weights = new HashMap<Set<CNFLiteral>, Integer>();
        for(Iterator it = qcnf.iterator(); it.hasNext();)
        {
            CNFClause clause = (CNFClause)it.next();
            // outer holds the literals quantified strictly before the outermost expanded
            // universal. They are identical in every copy of the clause.
            Set<CNFLiteral> outer = new HashSet<CNFLiteral>();
            boolean copied = false;
            int expanded = 0;
            for(Iterator lit = clause.iterator(); lit.hasNext();)
            {
                CNFLiteral literal = (CNFLiteral)lit.next();
                QBFVariableSymbol sym = (QBFVariableSymbol)literal.getAtom().getAtomSymbol();
                // A clause is copied when it mentions an existential that the expansion renames.
                copied |= scope.contains(sym);
                if(varSymbols.contains(sym))
                    expanded++;
                else if(qcnf.getQuantBlockIndex(sym) < firstBlock)
                    outer.add(literal);
            }
            // An outer part of one literal saves nothing, so at least two are needed.
            if(copied && (outer.size() > 1))
            {
                // Clauses with equal outer sets share one group and one d. A set must not change
                // after it becomes a key.
                if(!groups.containsKey(outer))
                {
                    groups.put(outer, new ArrayList<CNFClause>());
                    weights.put(outer, 0);
                }
                groups.get(outer).add(clause);
                // Each given universal missing from the clause doubles its instances. With 3
                // universals and a clause holding one of them, the weight is 1 << 2 = 4. The cap
                // of 20 keeps the shift well inside int.
                weights.put(outer, weights.get(outer)
                        + (1 << Math.min(varSymbols.size() - expanded, 20)));
            }
        }

        ListIterator prefixIt = null;
        Set names = qcnf.getReferencedSymbolNames();
        for(Map.Entry<Set<CNFLiteral>, List<CNFClause>> group : groups.entrySet())
        {
            Set<CNFLiteral> outer = group.getKey();
            // Each instance saves |A| - 1 literals, the definition costs |A| + 1.
            if((long)weights.get(outer) * (outer.size() - 1) <= outer.size() + 1)
                continue;
            // The insertion point is found only once a group pays off. It is the count of
            // variables in blocks before firstBlock, and the reused iterator keeps later
            // definitions in order after it.
            if(prefixIt == null)
            {
                int position = 0;
                for(int i = 0; i < firstBlock; i++)
                    position += ((QBFQuantBlock)qcnf.quantBlocks.get(i)).size();
                prefixIt = qcnf.prefixListIterator(position);
            }
            // maxVar advances even when generateUniqueName alters the proposed name.
            String name = formulaManager.generateUniqueName("y" + (++maxVar), names);
            names.add(name);
            QBFExVarSymbol defSym = new QBFExVarSymbol(name);
            prefixIt.add(defSym);

            // Only d -> A is defined: a clause holding d in place of A can then be satisfied
            // through d only where A holds.
            CNFClause definition = new CNFClause();
            definition.addLiteral(new CNFLiteral(defSym.getVar(), false));
            for(CNFLiteral literal : outer)
                definition.addLiteral(literal);
            qcnf.adoptClause(definition);
            for(CNFClause clause : group.getValue())
            {
                // The grouped clauses are still in the set and are changed in place.
                for(CNFLiteral literal : outer)
                    clause.removeLiteral(literal);
                clause.addLiteral(new CNFLiteral(defSym.getVar(), true));
            }
        }
        return maxVar;
    }

    /**
     * Preprocesses a QDIMACS file: after simplifying, it eliminates innermost
     * quantifiers, cheapest first, existentials by resolution and universals by
     * expansion, and writes the result in QDIMACS format. I/O and formula
     * errors pass out to the caller unchanged.
     * 
     * @param minBlocks
     *            elimination stops when the prefix has no more blocks.
     * @param secsPerLiteral
     *            estimated time in seconds per literal a step adds; a step
     *            that would not end within the time limit is not started.
     * @param maxIncrease
     *            the number of literals may grow to this factor of the
     *            original number; 0 for no bound.
     * @param timeLimit
     *            time limit in seconds.
     * @param useGaps
     *            passed on to the QDIMACS export.
     * @param subsumedInBothClauses
     *            passed on to the resolution of existentials.
     * @param verbose
     *            true, if each step is reported.
     * @param checkAlike
     *            passed on to the expansion of universals.
     * @param abbreviator
     *            passed on to the expansion of universals.
     * @return a one-line summary, or one containing "Cancelled".
     */
    String qdimacsPreprocess(File inFile, File outFile, int minBlocks,
            double secsPerLiteral, double maxIncrease, int timeLimit,
            boolean useGaps, boolean subsumedInBothClauses, boolean verbose,
            boolean checkAlike, ExpansionAbbreviator abbreviator)
    {
        try
        {
            // The time measured includes the import.
            long startTime = System.currentTimeMillis();
            QCNFClauseSet qcnf;
            BufferedReader in = new BufferedReader(new FileReader(inFile));
            try
            {
                qcnf = formulaManager.importQDimacs(in);
            }
            finally
            {
                in.close();
            }
            // The original figures are taken before simplify, so the summary compares against the
            // file as read.
            int origClauses = qcnf.size();
            int origLiterals = qcnf.getTotalClauseLen();
            int origBlocks = qcnf.prefixBlockSize();
            // The names are taken before simplify, so names of variables it removes are still not
            // reused.
            Set usedNames = qcnf.getReferencedSymbolNames();
            qcnf.simplify();

            int steps = 0;
            String stopReason = "";
            while(qcnf.prefixBlockSize() > minBlocks)
            {
                // Cancelling returns before anything is written to outFile.
                if(formulaManager.isCancelled())
                    return "Cancelled by user";
                // Quantifiers whose variable no longer occurs are dropped.
                for(Iterator it = new ArrayList(qcnf.quantifiers()).iterator(); it.hasNext();)
                {
                    QBFVariableSymbol sym = (QBFVariableSymbol)it.next();
                    if(!qcnf.atoms().contains(sym.getVar()))
                        qcnf.removeFromPrefix(sym);
                }
                // Dropping unused variables can already bring the prefix down to minBlocks.
                if(qcnf.prefixBlockSize() <= minBlocks)
                    break;

                // Candidates: the innermost existentials, and the universals of the
                // innermost universal block, whose expansion copies the clauses of the
                // innermost existentials.
                TreeMap<CostRecord, QBFVariableSymbol> candidates = new TreeMap<CostRecord, QBFVariableSymbol>();
                long minCost = Long.MAX_VALUE;
                int blockCount = qcnf.quantBlocks.size();
                QBFQuantBlock inner = (QBFQuantBlock)qcnf.quantBlocks.getLast();
                QBFQuantBlock univ = inner;
                Set copied = new HashSet();
                if(inner.isExistential())
                {
                    // If the only block is existential, there are no universal candidates.
                    univ = (blockCount > 1) ? (QBFQuantBlock)qcnf.quantBlocks.get(blockCount - 2) : null;
                    for(QBFVariableSymbol sym : inner)
                    {
                        Atom atom = sym.getVar();
                        long pos = qcnf.getOccurrences(atom, true).size();
                        long neg = qcnf.getOccurrences(atom, false).size();
                        long posLen = qcnf.getTotalClauseLen(atom, true);
                        long negLen = qcnf.getTotalClauseLen(atom, false);
                        // Resolution adds every pair's resolvent and removes all the original
                        // clauses. Example: 2 positive clauses of 6 literals and 1 negative of 3
                        // give 1*(6-2) + 2*(3-1) - 6 - 3 = -1.
                        long cost = neg * (posLen - pos) + pos * (negLen - neg) - posLen - negLen;
                        minCost = Math.min(minCost, cost);
                        // The running count gives each record a distinct second field.
                        candidates.put(new CostRecord(cost, candidates.size()), sym);
                        // copied collects the clauses of the innermost existentials, which
                        // expanding the universal block duplicates.
                        copied.addAll(qcnf.getOccurrences(atom, true));
                        copied.addAll(qcnf.getOccurrences(atom, false));
                    }
                }
                if(univ != null)
                {
                    for(QBFVariableSymbol sym : univ)
                    {
                        // A copied clause without the universal adds its size once more, and the
                        // universal's own literals are removed. Example: copied sizes 2, 3 and 4
                        // with 2 occurrences give 9 - 2 = 7.
                        long cost = -(qcnf.getOccurrences(sym.getVar(), true).size()
                                + qcnf.getOccurrences(sym.getVar(), false).size());
                        for(Iterator it = copied.iterator(); it.hasNext();)
                        {
                            CNFClause clause = (CNFClause)it.next();
                            if(!clause.isSymbolReferenced(sym))
                                cost += clause.size();
                        }
                        minCost = Math.min(minCost, cost);
                        candidates.put(new CostRecord(cost, candidates.size()), sym);
                    }
                }

                double elapsed = (System.currentTimeMillis() - startTime) / 1000.0;
                // The cheapest step is tested, so elimination stops only when even that step would
                // pass maxIncrease times the original literals. For example, 2 times 1000 literals
                // is a limit of 2000.
                if((maxIncrease > 0) && (qcnf.getTotalClauseLen() + minCost > maxIncrease * origLiterals))
                {
                    stopReason = ", size bound reached";
                    break;
                }
                // Steps that shrink the set count as costing no time. Example: a cost of 4000 at
                // 0.0005 s adds 2 s.
                if(elapsed + Math.max(minCost, 0) * secsPerLiteral > timeLimit)
                {
                    stopReason = ", time limit reached";
                    break;
                }

                // The step run is the first key; minCost is what was checked against the bounds.
                QBFVariableSymbol sym = candidates.firstEntry().getValue();
                if(sym instanceof QBFExVarSymbol)
                {
                    qcnf.resolveAwayExistential((QBFExVarSymbol)sym, subsumedInBothClauses);
                }
                else
                {
                    expandUniversal(qcnf, Collections.singleton((QBFUnivVarSymbol)sym),
                            checkAlike, usedNames, abbreviator);
                    // Simplify runs only after an expansion.
                    qcnf.simplify();
                }
                steps++;
                if(verbose)
                {
                    ioManager.quickOutput("\n " + ((sym instanceof QBFExVarSymbol) ? "Resolved " : "Expanded ")
                            + sym.getName() + ": " + qcnf.size() + " clauses, "
                            + qcnf.getTotalClauseLen() + " literals, "
                            + qcnf.prefixBlockSize() + " blocks");
                }
            }

            // The result is written even when a bound stopped elimination early.
            BufferedWriter out = new BufferedWriter(new FileWriter(outFile));
            try
            {
                formulaManager.exportQDimacs(qcnf, out, useGaps);
            }
            finally
            {
                out.close();
            }
            return String.format("clauses %d -> %d, literals %d -> %d, blocks %d -> %d, %d steps, %.2f s%s",
                    origClauses, qcnf.size(), origLiterals, qcnf.getTotalClauseLen(),
                    origBlocks, qcnf.prefixBlockSize(), steps,
                    (System.currentTimeMillis() - startTime) / 1000.0, stopReason);
        }
        catch(IOException | FormulaException e)
        {
            // rethrow never returns. Its return type only lets this be written as a throw
            // statement.
            throw rethrow(e);
        }
    }

    /**
     * Asks for QDIMACS files, preprocesses each, runs the external QBF solver
     * on the original and on the result, and prints sizes, times and whether
     * the answers agree.
     * 
     * @param solver
     *            the QBF solver program; it is called with the file name and
     *            exits with 10 for true and 20 for false.
     */
    void preprocessBench(String solver, ExpansionAbbreviator abbreviator)
    {
        JFileChooser chooser = new JFileChooser(formulaManager.app.settingsMgr
                .getLastFile().getParentFile());
        chooser.addChoosableFileFilter(new QDimacsFileFilter());
        chooser.setMultiSelectionEnabled(true);
        if(chooser.showOpenDialog(ioManager.getMainWindow()) != JFileChooser.APPROVE_OPTION)
            return;

        IODocument doc = ioManager.startOutput(true, null);
        doc.appendString("Preprocessing Benchmark (" + solver + ")\n\n", "heading1");
        File[] files = chooser.getSelectedFiles();
        // Cancellation is checked only between files.
        for(int i = 0; (i < files.length) && !formulaManager.isCancelled(); i++)
        {
            StringBuilder line = new StringBuilder(files[i].getName() + ": ");
            try
            {
                File outFile = File.createTempFile("preprocessBench", ".qdimacs");
                try
                {
                    long time = System.currentTimeMillis();
                    // These are fixed settings: down to 1 block, 0.0005 s per literal, at most
                    // twice the literals, 300 s, no gaps, no subsumption, quiet, and no alike
                    // check.
                    line.append(qdimacsPreprocess(files[i], outFile, 1, 0.0005d, 2d, 300,
                            false, false, false, false, abbreviator));
                    line.append(String.format("\n  preprocessing %.2f s", (System.currentTimeMillis() - time) / 1000.0));
                    time = System.currentTimeMillis();
                    // Each solver run has its own 300 s limit. A timeout gives -1, which is shown
                    // as unknown.
                    int before = runSolver(solver, files[i]);
                    line.append(String.format(", original %s %.2f s", answer(before), (System.currentTimeMillis() - time) / 1000.0));
                    time = System.currentTimeMillis();
                    int after = runSolver(solver, outFile);
                    line.append(String.format(", preprocessed %s %.2f s", answer(after), (System.currentTimeMillis() - time) / 1000.0));
                    // Raw exit codes are compared, so two timeouts count as agreeing.
                    line.append((before == after) ? ", answers agree" : ", ANSWERS DIFFER");
                }
                finally
                {
                    // The temporary file is deleted even when a step throws.
                    outFile.delete();
                }
            }
            catch(IOException | ImportException e)
            {
                line.append(e.getMessage());
            }
            doc.appendString(line + "\n", "output");
        }
        ioManager.stopOutput(doc);
    }

    /**
     * Runs the solver on the file and returns its exit code, or -1 if it did
     * not end within 300 seconds.
     */
    private static int runSolver(String solver, File file) throws IOException
    {
        // The solver's output is merged and discarded, so an unread pipe cannot stall the process.
        Process process = new ProcessBuilder(solver, file.getPath())
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try
        {
            // An interrupt is treated like a timeout: the process is destroyed and -1 is returned.
            if(process.waitFor(300, TimeUnit.SECONDS))
                return process.exitValue();
        }
        catch(InterruptedException e)
        {
        }
        process.destroy();
        return -1;
    }

    /** Reads a solver's exit code: 10 is true, 20 is false. */
    private static String answer(int exitCode)
    {
        return (exitCode == 10) ? "true" : (exitCode == 20) ? "false" : "unknown";
    }

    /** Returns the largest number that ends a name of the set, or 0. */
    private static int maxVarNumber(Set names)
    {
        int max = 0;
        for(Object name : names)
        {
            try
            {
                // Only leading non-digits are stripped: "y12" gives 12, "12" gives 12, and "a1b"
                // fails to parse and is skipped.
                max = Math.max(max, Integer.parseInt(((String)name).replaceAll("^\\D+", "")));
            }
            catch(NumberFormatException e)
            {
            }
        }
        return max;
    }

    /**
     * Throws <code>thrown</code> unchanged: the cast to T is unchecked, so a
     * checked exception passes out of a method that does not declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }

} //QBFExpandManagerExt
