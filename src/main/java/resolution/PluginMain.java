package resolution;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

import jalrolor.cmd.CommandException;
import jalrolor.cmd.ParameterSet;
import jalrolor.formula.AnswerPredicate;
import jalrolor.formula.Atom;
import jalrolor.formula.Conj;
import jalrolor.formula.FormalExpression;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;
import jalrolor.formula.PredFormulaManager;
import jalrolor.formula.Term;
import jalrolor.formula.TypecheckException;
import jalrolor.formula.VarBindings;
import jalrolor.formula.Variable;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.formula.cnf.LengthOrderedCNFClauseSet;
import jalrolor.io.IODocument;
import jalrolor.io.ProofTreeState;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IntegerNode;
import jalrolor.parser.SwitchOnOffNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.plugin.interface1.PluginInternalException;
import jalrolor.plugin.interface1.ProverPluginSkeleton;
import jalrolor.sym.FunctionSymbol;
import jalrolor.sym.Symbol;
import jalrolor.sym.Type;
import jalrolor.sym.VariableSymbol;

public class PluginMain extends ProverPluginSkeleton
{
    /** Limit for the number of intermediate clauses in one step
     *  of UR-resolution.
     */
    private int resolventLimit = 50;
    
    /** Limit for the number of intermediate clauses in one step
     *  of hyper-resolution.
     */
    private int hyperResolventLimit = 50;
    
    /** Interval of "pickup oldest clause" strategy in
     *  main resolution loop
     */
    private int oldestClauseInterval = 4;
    
    /** No. of iterations between checks whether clauses have to be
     *  discarded in order to keep the time limit
     */
    private int rankCheckInterval = 20;
    
    /** No. of iterations between estimates of the clause
     *  processing rate
     */
    private int timeCheckInterval = 200;
    
    /** Formula manager, used for matching and unification.
     */
    private PredFormulaManager formulaManager = null;
    
    /** VarBindings set reused for matching purposes to avoid
     *  creating new objects all the time.
     */
    private VarBindings matchBindings = null;
    
    /** Names of the function symbols referenced by the clauses;
     *  these names are not used when renaming variables.
     */    
    private Set functionNames = new HashSet();
    
    
    /** Constructor for class PluginMain.
     */
    public PluginMain()
    {
        super("Resolution","1.1","Predicate Logic","1.8",
              "Resolution method for predicate logic");
    }
    
    
    // inherited
    protected void initHelp()
    {
        helpAPI.registerHelp("/data/help/index.html","");
    }

    
    // inherited
    protected void initCommands()
    {
        try
        {
            // "-l(imit)=..." : Specify a time limit (in seconds).
            // If <off> or not positive, the limit is ignored.
            // "-m(ethods):..." : Restricting the resolution methods.
            // Switch off a method by "methodID=off".
            // Switch on a method by "methodID=on".
            // Method identifiers are: 
            // "sos" or "SetOfSupport"
            // "unit" or "UnitResolution"
            // "ur" or "URResolution"
            // "hyper" or "HyperResolution"
            // "orderedHR" or "OrderedHyperResolution"
            // "binary" or "BinaryResolution"
            // "sub" or "Subsumption"
            // If method "sub(sumption)" is not specified,
            // it is switched off.
            initProveCmd(
                "('-' (('l'|'limit') ' '* '=' ' '* "
                + "(lValue:integer|lOff:'off')"
                + "|(m:'m'|m:'methods') ' '* ':' "
                + "(' '* (methodID:id ' '* '=' ' '* "
                + "methodState:switchOnOff))*"
                + "|v:'v'|v:'verbose'|t:'t'|t:'tracing'"
                + ")+ ' '+)*",
                getClass().getResource("data/help/cmd/prove.html"),true);
        }
        catch (CommandException cmdEx)
        {
            throw new PluginInternalException(11);
        }
    }
    
    
    // inherited
    protected void initComplete()
    {
        formulaManager = (PredFormulaManager)frmMgr;
        matchBindings = new VarBindings(formulaManager);
    }
    
    
    // inherited
    protected void aboutCommand(IODocument output)
    {
        output.appendString("Implementation of the resolution method for "
            + "predicate logic."
            ,"output");
    }
    
    
    // inherited
    protected boolean prove(Formula input,ParameterSet cmdParams)
    {
        IODocument output = ioAPI.startOutput(true,null);
        
        // Input analysis, determine constants, including
        // the set of supported methods.
        boolean verbose = cmdParams.isFlagSet("v");
        boolean tracing = cmdParams.isFlagSet("t");
        boolean sos = true;
        boolean orderedHyper = true;
        boolean unit = false;
        boolean ur = true;
        boolean hyper = true;
        boolean binary = false;
        boolean sub = false;
        if (cmdParams.isFlagSet("m"))
        {
            JalroLorBaseAST[] methodID = cmdParams.getParameter("methodID");
            JalroLorBaseAST[] methodState = cmdParams.getParameter
                                                    ("methodState");
            if (methodID.length != methodState.length)
            {
                throw new PluginInternalException(12);
            }
            for (int i = 0; i < methodID.length; i++)
            {
                String id = ((IdentifierNode)methodID[i]).getIdentifier();
                boolean state = ((SwitchOnOffNode)methodState[i]).isEnabled();
                if (id.equalsIgnoreCase("sos")) sos = state;
                else if (id.equalsIgnoreCase("SetOfSupport")) sos = state;
                else if (id.equalsIgnoreCase("unit")) unit = state;
                else if (id.equalsIgnoreCase("UnitResolution")) unit = state;
                else if (id.equalsIgnoreCase("ur")) ur = state;
                else if (id.equalsIgnoreCase("URResolution")) ur = state;
                else if (id.equalsIgnoreCase("hyper")) hyper = state;
                else if (id.equalsIgnoreCase("HyperResolution")) hyper = state;
                else if (id.equalsIgnoreCase("orderedHR")) orderedHyper = state;
                else if (id.equalsIgnoreCase("OrderedHyperResolution"))
                    orderedHyper = state;
                else if (id.equalsIgnoreCase("binary")) binary = state;
                else if (id.equalsIgnoreCase("BinaryResolution")) binary = state;
                else if (id.equalsIgnoreCase("sub")) sub = state;
                else if (id.equalsIgnoreCase("Subsumption")) sub = state;
                else
                {
                    ioAPI.quickErrorOutput("Unknown method \"" + id + "\"");
                    ioAPI.stopOutput(output);
                    return false;
                }
            }
            // Ordered hyper-resolution needs hyper-resolution, so it is switched off when hyper is
            // off.
            if (orderedHyper && (! hyper))
            {
                orderedHyper = false;
            }
        }
        long timeLimit = 300000l;
        IntegerNode T;
        if ((T = (IntegerNode)cmdParams.getSingularParameter("lValue")) != null)
        {
            // Seconds are converted to milliseconds.
            timeLimit = T.getInteger() * 1000;
        }
        if (cmdParams.isFlagSet("lOff") || (timeLimit <= 0l))
        {
            // Integer.MAX_VALUE marks an unlimited run; the output and the time estimates later
            // test for exactly this value.
            timeLimit = (long)Integer.MAX_VALUE;
        }
        if (verbose)
        {
            output.appendString("Proof (Resolution)\n\n","heading1");
            output.appendString("Configuration\n\n","heading2");
            for (int loop = 0; loop < 2; loop++)
            {
                boolean enableMode;
                if ((enableMode = (loop == 0)))
                {
                    output.appendString("Enabled: ","outputWrapIndent");
                }
                else
                {
                    output.appendString("Disabled: ","outputWrapIndent");
                }
                if (sos == enableMode)
                  output.appendString("SetOfSupport ","outputWrapIndent");
                if ((unit) == enableMode)
                  output.appendString("UnitResolution ","outputWrapIndent");
                if ((ur) == enableMode)
                  output.appendString("URResolution ","outputWrapIndent");
                if ((hyper) == enableMode)
                {
                    if ((enableMode) && (orderedHyper))
                    {
                        output.appendString("OrderedHyperResolution "
                                            ,"outputWrapIndent");
                    }
                    else
                    {
                        output.appendString("HyperResolution "
                                            ,"outputWrapIndent");
                    }
                }
                if ((orderedHyper == enableMode) && (! enableMode) && (hyper))
                {
                    output.appendString("OrderedHyperResolution "
                                        ,"outputWrapIndent");
                }
                if ((binary) == enableMode)
                  output.appendString("BinaryResolution "
                                      ,"outputWrapIndent");
                if ((sub) == enableMode)
                  output.appendString("Subsumption "
                                      ,"outputWrapIndent");
                output.appendString("\n","outputWrapIndent");
            }
            output.appendString("\n","output");
            output.appendString("Time Limit: ","output");
            if (timeLimit == (long)Integer.MAX_VALUE)
            {
                output.appendString("off\n\n","output");
            }
            else
            {
                output.appendString(timeLimit/1000 + " sec.\n\n","output");
            }
        }
        long startTime = System.currentTimeMillis();
        
        // add proof goal
        Formula proofGoal = formulaManager.makeProofGoal(input);
        
        // transform formulas into CNF clauses
        CNFClauseSet clauses = formulaManager.toCNFClauseSet(proofGoal);
        // Clause count of the negated input alone, used to find the conjecture clauses inside the
        // full clause set.
        int minFalseClauses
            = formulaManager.toCNFClauseSet(Neg.make(input)).size();        
        
        // build conjunction of clauses representing
        // result-yielding conjecture
        Formula conjecture = null;
        int jobNo = 0;
        Iterator clauseItr = clauses.iterator();
        while (clauseItr.hasNext())
        {
            CNFClause clause = (CNFClause)clauseItr.next();
            // The clauses from the negated input come last, so the final minFalseClauses clauses
            // form the conjecture for the answer predicate.
            if (jobNo >= clauses.size() - minFalseClauses)
            {
                if (conjecture == null)
                {
                    conjecture = clause.toFormula();
                }
                else
                {
                    conjecture = Conj.make(conjecture,clause.toFormula());
                }
            }
            jobNo++;
        }
        AnswerPredicate answerPredicate
            = formulaManager.makeAnswerPredicate(conjecture,true);
        
        // Assemble initial set of clauses
        if (verbose)
        {
            output.appendString("Initial Clause Set\n\n","heading2");
        }
        clauseItr = clauses.iterator();
        jobNo = 0;
        while (clauseItr.hasNext())
        {
            CNFClause clause = (CNFClause)clauseItr.next();
            if (verbose)
            {
                output.appendString(clause.toString() + "\n"
                                    ,"outputWrapIndent");
            }
            // Only those trailing conjecture clauses get the answer predicate attached.
            if ((jobNo >= clauses.size() - minFalseClauses)
                &&
                (! clause.addLiteral(new CNFLiteral(answerPredicate,false))))
            {
                throw new PluginInternalException(27);
            }
            jobNo++;
        }
        if (verbose)
        {
            output.appendString("\n","output");
        }
        Set symbols = clauses.getReferencedSymbols();
        clauseItr = symbols.iterator();
        while (clauseItr.hasNext())
        {
            Symbol sym = (Symbol)clauseItr.next();
            if (sym instanceof FunctionSymbol)
            {
                functionNames.add(sym.getName());
            }
        }
        
        // Unprocessed clauses are organized in a
        // LengthOrderedCNFClauseSet, processed ones in a
        // CNFClauseSet.
        LengthOrderedCNFClauseSet usedClauses
            = new LengthOrderedCNFClauseSet();
        usedClauses.adoptClauses(clauses);
        CNFClauseSet processedClauses = new CNFClauseSet();
        
        if (tracing)
        {
            if (! verbose)
            {
                output.appendString("Proof (Resolution)\n\n","heading1");
            }
            output.appendString("Tracing\n\n","heading2");
        }
        
        boolean dropping = false;
        long lastSizeComputation = System.currentTimeMillis();
        int lastProcessed = 0;
        double processRate = 0.0;
        
        // Implement main resolution loop
        jobNo = 0;
        boolean noProof = true;
        CNFClause nextToUse = null;
        while ((! usedClauses.isEmpty()) && noProof && (! isCancelled())
               && ((System.currentTimeMillis() - startTime) <= timeLimit))
        {
            int len;
            do
            {
                nextToUse = usedClauses.getShortestClause();
                len = nextToUse.getSymbolLength();
                // Every oldestClauseInterval-th job takes the oldest clause rather than the
                // shortest, unless the shortest is already empty. Example: with interval 4, jobs
                // 3, 7, 11 pick the oldest.
                if ((jobNo % oldestClauseInterval == oldestClauseInterval-1)
                    && (len != 0))
                {
                    nextToUse = usedClauses.getOldestClause();
                    len = nextToUse.getSymbolLength();
                }
                usedClauses.removeClause(nextToUse);
                // An empty clause is never subsumption-checked, so a found refutation is not
                // discarded.
                if (len != 0)
                {
                    // Subsumption check
                    boolean subsumed = false;
                    Iterator itr = processedClauses.iterator();
                    while (itr.hasNext() && (! subsumed))
                    {
                        CNFClause cl = (CNFClause)itr.next();
                        subsumed = subsumes(cl,nextToUse);
                    }
                    if (subsumed)
                    {
                        // A subsumed clause is dropped, and len is set to -1 so an exhausted set
                        // is not mistaken for the empty clause.
                        nextToUse = null;
                        len = -1;
                    }
                }
            } while ((nextToUse == null) && (! usedClauses.isEmpty()));
            if (len == 0)
            {
                noProof = false;
            }
            else if (nextToUse != null)
            {
                // Order the literals of nextToUse by descending symbol
                // length, answer predicates last.
                nextToUse.sortLiterals(new Comparator() {
                    public int compare(Object a,Object b)
                    {
                        CNFLiteral clA = (CNFLiteral)a;
                        CNFLiteral clB = (CNFLiteral)b;
                        int symLenA = clA.getSymbolLength();
                        if (clA.getAtom() instanceof AnswerPredicate)
                        {
                            // Answer predicates get weight 0 so they sort last.
                            symLenA = 0;
                        }
                        int symLenB = clB.getSymbolLength();
                        if (clB.getAtom() instanceof AnswerPredicate)
                        {
                            symLenB = 0;
                        }
                        return symLenB - symLenA;
                    }
                });
                if (tracing)
                {
                    output.appendString(len + ": ","outputWrapIndent");
                    output.appendString(nextToUse.toString()
                                        ,"outputWrapIndent");
                    output.appendString(" (" + processedClauses.size()
                                        + " - ","outputWrapIndent");
                    output.appendString(usedClauses.size() + ")\n"
                                        ,"outputWrapIndent");
                }
                
                // Perform factoring, generate resolvents 
                // and remove subsumed ones now.
                CNFClauseSet newClauses = new CNFClauseSet();
                newClauses.adoptClauses(factor(nextToUse));
                int origSize = nextToUse.size();
                int filSize = origSize - nextToUse.getAnswerPredCount();
                // UR- and hyper-resolution are applied only to clauses with at least two
                // non-answer literals.
                if (filSize > 1)
                {
                    if (ur)
                    {
                        unitResolve(nextToUse,filSize,processedClauses,
                                    newClauses,answerPredicate);
                    }
                    if (hyper)
                    {
                        hyperResolve(nextToUse,filSize,processedClauses,
                            newClauses,sos,orderedHyper,answerPredicate);
                    }
                }
                // Binary resolution always runs for unit clauses, even when otherwise disabled.
                if ((binary) || (filSize == 1))
                {
                    boolean nextContainsAnswer = nextToUse.hasAnswerPred();
                    Iterator itr = processedClauses.iterator();
                    while (itr.hasNext() && (! isCancelled()))
                    {
                        CNFClause hClause = (CNFClause)itr.next();
                        int hFilSize = hClause.size()
                                         - hClause.getAnswerPredCount();
                        // With set of support, two non-unit clauses neither of which has an answer
                        // predicate are not resolved. With unit resolution, one of the two must be
                        // a unit.
                        if ( 
                             (! ((sos) && (! nextContainsAnswer)
                                 && (! hClause.hasAnswerPred())
                                 && (filSize != 1))
                             )
                             && ((! unit) 
                                 || ((filSize == 1) || (hFilSize == 1))))
                        {
                            LinkedList resolvents
                                = resolveClauses(nextToUse,
                                                 hClause,-1,-1,false,
                                                 answerPredicate);
                            if (resolvents != null)
                            {
                                Iterator resItr = resolvents.iterator();
                                while (resItr.hasNext())
                                {
                                    CNFClause resolvent
                                        = (CNFClause)resItr.next();
                                    resolvent.addRelatedClause(nextToUse);
                                    resolvent.addRelatedClause(hClause);
                                    resolvent.setUserObject("Resolvent");
                                    newClauses.adoptClause(resolvent);
                                }
                            }
                        }
                    }
                }
                long now = System.currentTimeMillis();
                long elapsed = now - startTime;
                long remain = timeLimit - elapsed;
                
                // Estimate the clause processing rate.
                if (((jobNo % timeCheckInterval) == 0)
                    && (elapsed > timeLimit / 20)
                    && ((now = System.currentTimeMillis())
                        > lastSizeComputation))
                {
                    int currProcessed = processedClauses.size();
                    processRate
                        = ((double)(currProcessed - lastProcessed))
                              / (now - lastSizeComputation);
                    lastSizeComputation = now;
                    lastProcessed = currProcessed;
                }
                
                // Check if top(usedClauses) could be computed within
                // remaining time.
                if ((remain >= 0) && (! isCancelled()))
                {
                    // No pruning for an unlimited run or before a rate is known.
                    if ((timeLimit < (long)Integer.MAX_VALUE)
                        && (processRate > 0.0))
                    {
                        // Estimated number of clauses processable
                        // within remaining time.
                        long estimate = (long)((double)remain * processRate);
                        if ((jobNo % rankCheckInterval == 0)
                            && (usedClauses.size() > estimate))
                        {
                            // Determine top(usedClauses), drop new
                            // clauses heavier than its delimiter and
                            // remove the clauses behind it whose
                            // chronological rank number is too high.
                            Iterator sizeItr = usedClauses.iterator();
                            int sizeDelimPos = 0;
                            // Walks to position estimate+1 in length order; that clause marks the
                            // largest size still expected to be processed in time.
                            while (sizeItr.hasNext()
                                   && (sizeDelimPos <= estimate))
                            {
                                sizeItr.next();
                                sizeDelimPos++;
                            }
                            if (sizeItr.hasNext())
                            {
                                CNFClause sizeDelim
                                    = (CNFClause)sizeItr.next();
                                int maxLen = sizeDelim.getSymbolLength();
                                int maxFiller = sizeDelim.size();
                                Iterator itr = newClauses.iterator();
                                while (itr.hasNext())
                                {
                                    CNFClause clause = (CNFClause)itr.next();
                                    len = clause.getSymbolLength();
                                    int filler = clause.size();
                                    // New clauses longer than the delimiter, or equally long with
                                    // more literals, are dropped; dropping is set so the result
                                    // reports discarded clauses.
                                    if ((len > maxLen)
                                        || ((len == maxLen)
                                            && (filler > maxFiller)))
                                    {
                                        itr.remove();
                                        dropping = true;
                                    }
                                }
                                
                                // Use chronological order
                                int maxChroRank = (int)(estimate
                                                          / oldestClauseInterval);
                                while (sizeItr.hasNext())
                                {
                                    CNFClause clause
                                        = (CNFClause)sizeItr.next();
                                    if (! usedClauses
                                          .isWithinChronologicalRankLimit
                                                                 (clause,maxChroRank))
                                    {
                                        sizeItr.remove();
                                    }
                                }
                            }
                        }
                    }
                    
                    // Insert all new clauses while deleting
                    // all clauses now subsumed.
                    subsumeAll(nextToUse,newClauses);
                    if (sub)
                    {
                        removeRedundant(newClauses);
                        subsumeAll(nextToUse,usedClauses);
                    }
                    subsumeAll(nextToUse,processedClauses);
                    subsumeAll(processedClauses,newClauses);
                    if (sub)
                    {
                        subsumeAll(newClauses,usedClauses);
                        subsumeAll(usedClauses,newClauses);
                    }
                    usedClauses.adoptClauses(newClauses);
                    
                    // The current clause becomes processed only after the subsumption passes, so
                    // subsumeAll over processedClauses never removes it by itself.
                    processedClauses.adoptClause(nextToUse);
                }
            }
            jobNo++;
        }
        
        long timeElapsed = System.currentTimeMillis() - startTime;
        if (tracing)
        {
            output.appendString("\n","output");
        }
        if (! isCancelled())
        {
            if ((! verbose) && (! tracing))
            {
                output.appendString("Proof (Resolution)\n\n","heading1");
            }
            output.appendString("Computation Results\n\n","heading2");
            if (! noProof)
            {
                // Reaching a proof implies nextToUse is the empty-length clause just taken.
                if (nextToUse == null)
                {
                    throw new PluginInternalException(25);
                }
                int nextAnswers = nextToUse.getAnswerPredCount();
                if (nextAnswers > 0)
                {
                    // After sorting, answer predicates come last; the first literal is checked to
                    // be one, since only answer literals remain.
                    CNFLiteral l
                        = (CNFLiteral)nextToUse.iterator().next();
                    Atom a;
                    if (! ((a = l.getAtom())
                                  instanceof AnswerPredicate))
                    {
                        throw new PluginInternalException(25);
                    }
                    AnswerPredicate aPred = (AnswerPredicate)a;
                    // Variable bindings are printed only with a single answer literal; several
                    // would give ambiguous answers.
                    if ((aPred.getSymbol().getArity() > 0)
                        && (nextAnswers == 1))
                    {
                        output.appendString("Satisfying Variable Assignment found:\n\n","output");
                        for (int i = 0;
                             i < aPred.getSymbol().getArity();
                             i++)
                        {
                            // The i-th argument of the original answer predicate is a variable,
                            // and the i-th argument of the final one is its binding.
                            Variable var
                                = (Variable)answerPredicate.getArgument(i);
                            String varName = var.getSymbol().getName();
                            Term replacement = aPred.getArgument(i);
                            output.appendString(
                                " " + varName + "\u2190"
                                    + replacement + "\n","output");
                        }
                        output.appendString("\n","output");
                    }
                    else
                    {
                        output.appendString("Proof found.\n\n","output");
                    }
                }
                else
                {
                    output.appendString("The Premises themselves are contradictory.\n\n","output");
                }
            }
            else if ((timeElapsed <= timeLimit) && (! dropping))
            {
                output.appendString("No proof was found.\n","outputRed");
                if (cmdParams.isFlagSet("m"))
                {
                    output.appendString("It appears that you are not using the default ","output");
                    output.appendString("method configuration. Thus, your method ","output");
                    output.appendString("selection might not be refutation complete.\n","output");
                }
                else
                {
                    output.appendString("\n","output");
                }
            }
            else
            {
                // A run ending on its limit is reported as time-exceeded; otherwise no proof was
                // found because clauses were discarded.
                if (timeElapsed >= timeLimit)
                {
                    output.appendString("Time Limit exceeded without finding a proof.\n","outputRed");
                }
                else
                {
                    output.appendString("No proof was found.\n","outputRed");
                    output.appendString("In order to keep the given time limit, ","output");
                    output.appendString("some clauses have been discarded.\n","output");
                }
                output.appendString("Try increasing the Time Limit.\n\n","output");
            }
            NumberFormat F = NumberFormat.getInstance();
            F.setMaximumFractionDigits(2);
            String elapsed;
            elapsed = F.format(timeElapsed/1000.0);
            output.appendString("Computing Time: " + elapsed + " sec.\n\n"
                               ,"output");
            
            if ((! noProof) && (verbose))
            {
                if (nextToUse == null)
                {
                    throw new PluginInternalException(25);
                }
                output.appendString("Proof\n\n","heading2");
                HashMap printed = new HashMap();
                appendProof(nextToUse,printed,output);
                output.appendString("\n","output");
                ProofTreeState rootInfo
                    = new ProofTreeState("[" + printed.size() + "]"
                                           ,Color.blue,
                                           nextToUse.toString(),null,null);
                DefaultMutableTreeNode proofTree
                    = new DefaultMutableTreeNode(rootInfo);
                buildProofTree(nextToUse,printed,proofTree,null);
                // The tree is shown only when it has at most 32 leaves.
                if (proofTree.getLeafCount() <= 32)
                {
                    output.appendString("Proof Tree\n\n","heading2");
                    ioAPI.outputProofTree(output,proofTree,false);
                }
            }
        }
        
        ioAPI.stopOutput(output);
        return (! noProof);
    }
    
    
    /** Factors given clause.
     *  @param clause The parameter clause
     *  @return List of the factors of clause; empty if no
     *          factoring is possible.
     */
    private LinkedList factor(CNFClause clause)
    {
        LinkedList factors = new LinkedList();
        int i = 0;
        Iterator outerItr = clause.iterator();
        while (outerItr.hasNext())
        {
            CNFLiteral src = (CNFLiteral)outerItr.next();
            Atom p = src.getAtom();
            Iterator innerItr = clause.iterator();
            int j = 0;
            // Compares each literal only with those before it (j < i), so every unordered pair is
            // tried once.
            while (innerItr.hasNext() && (j < i))
            {
                CNFLiteral trg = (CNFLiteral)innerItr.next();
                Atom q = trg.getAtom();
                if (src.isAlikeTo(trg))
                {
                    VarBindings unificator = formulaManager.unify((Term)p,(Term)q);
                    if (unificator != null)
                    {
                        CNFClause factor = new CNFClause();
                        factor.addRelatedClause(clause);
                        factor.setUserObject("Factor");
                        try
                        {
                            Atom unified = (Atom)unificator.apply(p);
                            if (! factor.addLiteral(new CNFLiteral(unified,src.isPositive())))
                            {
                                throw new PluginInternalException(27);
                            }
                            boolean allAccepted = true;
                            Iterator itr = clause.iterator();
                            while (itr.hasNext() && allAccepted)
                            {
                                CNFLiteral l = (CNFLiteral)itr.next();
                                // Identity comparison skips the two unified literals, which are
                                // already represented by the single unified atom.
                                if ((l != src) && (l != trg))
                                {
                                    Atom s = (Atom)unificator.apply(l.getAtom());
                                    // A factor is kept only if every remaining literal is accepted
                                    // by addLiteral; one rejected literal discards the whole
                                    // factor.
                                    allAccepted = factor.addLiteral(new CNFLiteral(s,l.isPositive()));
                                }
                            }
                            if (allAccepted)
                            {
                                factors.addLast(factor);
                            }
                        }
                        catch (TypecheckException ex)
                        {
                            throw new PluginInternalException(24);
                        }
                    }
                }
                j++;
            }
            i++;
        }
        return factors;
    }
    
    
    /** Resolves clause a against clause b while avoiding name clashes.
     *  Each unification of complementary literals of a and b
     *  yields one resolvent.
     *  @param a First clause for resolution
     *  @param b Second clause for resolution
     *  @param limitLitA If >= 0, limitLitA gives the single
     *         position in a allowed for a literal for resolution
     *  @param maxCount The maximum number of resolvents to be computed.
     *         A negative number means unlimited
     *  @param heaviestOnly If yes, literals of b lighter than the
     *                      heaviest literal of b are ignored.
     *  @param answerPredicate Answer predicate; if both clauses contain
     *         answer predicates, a resolvent gets only one copy of it
     *  @return If successful, List of resolvents. null if the clauses
     *          were not resolvable.
     */
    private LinkedList resolveClauses(CNFClause a,CNFClause b,
                                      int limitLitA,int maxCount,
                                      boolean heaviestOnly,
                                      AnswerPredicate answerPredicate)
    {
        // Quick rejection: without a complementary pair no resolvent can be formed, and null is
        // returned, not an empty list.
        if (! a.hasComplementaryLiteralsTo(b,limitLitA)) return null;
        LinkedList resolvents = null;
        Atom[][] litAtom = new Atom[2][];
        boolean[][] litPol = new boolean[2][];
        TreeSet symbols[] = new TreeSet[2];
        int[] answerPredCount = new int[2];
        
        // 1. Set up data structures; literals are identified
        //    by integer indices.
        for (int i = 0; i < 2; i++)
        {
            CNFClause c = null;
            switch (i)
            {
                case 0 : c = a;
                         break;
                case 1 : c = b;
            }
            litAtom[i] = new Atom[c.size()];
            litPol[i] = new boolean[c.size()];
            answerPredCount[i] = c.getAnswerPredCount();
            int j = 0;
            Iterator itr = c.iterator();
            // Relies on the iterator giving exactly c.size() literals, so array positions match
            // the positions used by limitLitA and by callers.
            while (j < c.size())
            {
                CNFLiteral l = (CNFLiteral)itr.next();
                litAtom[i][j] = l.getAtom();
                litPol[i][j] = l.isPositive();
                j++;
            }
            // Determine the variables of the clause.
            symbols[i] = new TreeSet();
            {
                Iterator symItr = c.getReferencedSymbols().iterator();
                while (symItr.hasNext())
                {
                    Symbol sym = (Symbol)symItr.next();
                    if (sym instanceof VariableSymbol)
                    {
                        symbols[i].add(sym);
                    }
                }
            }
        }
        // Rename variables occurring in both clauses.
        Iterator symItr = symbols[0].iterator();
        while (symItr.hasNext())
        {
            VariableSymbol sym = (VariableSymbol)symItr.next();
            if (symbols[1].contains(sym))
            {
                // get a compatible new symbol
                Type type = sym.getType();
                VariableSymbol[] newSym = new VariableSymbol[2];
                int k = 1;
                boolean done = false;
                while (! done)
                {
                    // Suffixes start at 2; appendToName gets a flag that is true once k exceeds 2.
                    k++;
                    String newName;
                    newName = formulaManager.appendToName
                                (sym.getName(),Integer.toString(k),
                                 k > 2);
                    // A candidate name equal to a function symbol is skipped so the renamed
                    // variable cannot be confused with that function.
                    if (functionNames.contains(newName))
                    {
                        done = false;
                    }
                    else
                    {
                        newSym[0] = new VariableSymbol(newName,type);
                        done = (! symbols[0].contains(newSym[0]))
                                && (! symbols[1].contains(newSym[0]));
                        if (! done) continue;
                        // The clause b copy gets suffix k+1, so the two clauses receive distinct
                        // new names and no longer share the variable.
                        newName = formulaManager.appendToName
                                    (sym.getName(),Integer.toString(k+1),
                                     k > 2);
                        if (functionNames.contains(newName))
                        {
                            done = false;
                        }
                        else
                        {
                            newSym[1] = new VariableSymbol(newName,type);
                            done = (! symbols[0].contains(newSym[1]))
                                   && (! symbols[1].contains(newSym[1]));
                        }
                    }
                }
                // apply symbol replacement
                try
                {
                    for (int i = 0; i < 2; i++)
                    {
                        for (int j = 0; j < litAtom[i].length; j++)
                        {
                            FormalExpression clash;
                            clash = formulaManager.substitute
                                        (litAtom[i][j],
                                         sym,new Variable(newSym[i]));
                            litAtom[i][j] = (Atom)clash;
                        }
                        symbols[i].remove(sym);
                        symbols[i].add(newSym[i]);
                    }
                }
                catch (TypecheckException ex)
                {
                    throw new PluginInternalException(24);
                }
                // Restarts the iteration because symbols[0] was just modified; the renamed symbol
                // is no longer shared, so the loop still ends.
                symItr = symbols[0].iterator();
            }
        }
        
        // 2. get resolvents
        int minSymbolLength = -1;
        if (heaviestOnly)
        {
            minSymbolLength = b.getHeaviestLiteral().getSymbolLength();
        }
        boolean[] bHasOpposite = new boolean[2];
        bHasOpposite[0] = b.getLitCount(false,true) > 0;
        bHasOpposite[1] = b.getLitCount(true,true) > 0;
        int[] j = new int[2];
        if (limitLitA < 0)
        {
            j[0] = 0;
        }
        else
        {
            j[0] = limitLitA;
        }
        clause_loop:
        while (j[0] < a.size())
        {
            // With a position limit only literal limitLitA of a is considered, so the loop runs at
            // most once.
            if ((limitLitA >= 0) && (j[0] != limitLitA))
            {
                break clause_loop;
            }
            // bHasOpposite[0] is whether b has a negative literal and [1] whether it has a
            // positive one; a literal of a is only paired when b has one of the opposite polarity.
            if (bHasOpposite[litPol[0][j[0]] ? 0 : 1])
            {
                j[1] = 0;
                while (j[1] < b.size())
                {
                    // When heaviestOnly is set, literals of b lighter than b's heaviest literal
                    // are ignored. Without it minSymbolLength is -1, so every literal passes.
                    if ((litAtom[1][j[1]].getSymbolLength()
                           >= minSymbolLength)
                       &&
                        (litPol[0][j[0]] != litPol[1][j[1]]))
                    {
                        Atom atomA;
                        Atom atomB;
                        atomA = litAtom[0][j[0]];
                        atomB = litAtom[1][j[1]];
                        // Unification is only tried for atoms with the same predicate name, which
                        // is cheaper than calling unify on every pair.
                        if (atomA.getAtomSymbol().getName().equals(atomB.getAtomSymbol().getName()))
                        {
                            VarBindings unificator;
                            if ((unificator = formulaManager
                                                .unify((Term)atomA,(Term)atomB))
                                 != null)
                            {
                                boolean allAccepted = true;
                                CNFClause resolvent = new CNFClause();
                                int[] bound = new int[2];
                                bound[0] = a.size();
                                bound[1] = b.size();
                                for (int i = 0; i < 2; i++)
                                {
                                    for (int k = 0; k < bound[i]; k++)
                                    {
                                        // Skips the literal resolved upon. When the other clause
                                        // also has an answer predicate, a literal equal to
                                        // answerPredicate is kept from clause a and taken from
                                        // clause b only if the resolvent has none yet, so it
                                        // appears once.
                                        if ((k != j[i])
                                            && ((answerPredCount[1-i] == 0)
                                                || (! litAtom[i][k]
                                                        .equals(
                                                             answerPredicate))
                                                || ((i == 1)
                                                    && (! resolvent
                                                          .hasAnswerPred()))))
                                        {
                                            try
                                            {
                                                boolean pol
                                                    = litPol[i][k];
                                                atomA = (Atom)unificator
                                                       .apply(litAtom[i][k]);
                                                allAccepted = resolvent
                                                             .addLiteral(
                                                               new CNFLiteral
                                                                   (atomA,pol));
                                                if (! allAccepted) 
                                                {
                                                    // Stops both loops when a literal is rejected by
                                                    // addLiteral; setting i to 1 and k to bound[1] ends
                                                    // the inner loop and then the outer loop.
                                                    k = bound[1];
                                                    i = 1;
                                                }
                                            }
                                            catch 
                                                    (TypecheckException ex)
                                            {
                                                throw new PluginInternalException(24);
                                            }
                                        }
                                    }
                                }
                                if (allAccepted)
                                {
                                    if (resolvents == null)
                                    {
                                        resolvents = new LinkedList();
                                    }
                                    resolvents.addLast(resolvent);
                                    if (resolvents.size() == maxCount)
                                    {
                                        return resolvents;
                                    }
                                }
                            }
                        }
                    }
                    j[1]++;
                }
            }
            j[0]++;
        }
        return resolvents;
    }
    
    
    /** Computes UR-resolvents of seed by resolving it successively
     *  against the unit clauses of allUnits, once for every literal
     *  position of seed.
     *  @param seed The clause from which to start unit resolution
     *              The passed clause itself is not entered
     *              into the resolvents
     *  @param filSize Number of literals of seed that are not
     *                 answer predicates
     *  @param allUnits Clauses to be searched for unit clauses
     *  @param storage Storage to place the resolvents yielded.
     *         Each resolvent is tagged as "UR-Resolvent" or
     *         "Resolvent", and is related to the seed (or the
     *         related clauses of its parent) as well as the unit
     *         clauses participating in unification
     *  @param answerPredicate Answer predicate
     */
    private void unitResolve(CNFClause seed,int filSize,
                             CNFClauseSet allUnits,
                             CNFClauseSet storage,
                             AnswerPredicate answerPredicate)
    {
        // One UR run per non-answer literal position, each leaving a different literal as the
        // remaining unit.
        for (int urL = 0; urL < filSize; urL += 1)
        {
            if (isCancelled()) 
            {
                break;
            }
            int steps = 0;
            LinkedList parents = new LinkedList();
            parents.add(seed);
            boolean limitHit = false;
            // filSize-1 steps reduce a seed of filSize non-answer literals to a unit.
            while ((steps < filSize-1) && (parents.size() > 0)
                   && (! limitHit))
            {
                LinkedList newParents = new LinkedList();
                Iterator outerItr = parents.iterator();
                while (outerItr.hasNext() && (! limitHit))
                {
                    CNFClause currentParent = (CNFClause)outerItr.next();
                    Iterator innerItr = allUnits.iterator();
                    while (innerItr.hasNext())
                    {
                        CNFClause currentTarget = (CNFClause)innerItr.next();

                        int targetFilSize
                           = currentTarget.size()
                               - currentTarget.getAnswerPredCount();
                        // Only clauses with exactly one non-answer literal act as units; answer
                        // predicates do not count toward the size.
                        if (targetFilSize == 1)
                        {
                            LinkedList resolvents = null;
                            // The first urL steps resolve on literal position 0 and the rest on
                            // position 1. Since the resolved literal is removed each time,
                            // position 1 skips the literal at position 0, which is how literal urL
                            // is left unresolved at the end.
                            if (steps < urL)
                            {
                                resolvents
                                    = resolveClauses(currentParent,
                                          currentTarget,0,-1,false,
                                          answerPredicate);
                            }
                            else
                            {
                                resolvents
                                    = resolveClauses(currentParent,
                                           currentTarget,1,-1,false,
                                           answerPredicate);
                            }
                            if (resolvents != null)
                            {
                                Iterator resItr = resolvents.iterator();
                                while (resItr.hasNext())
                                {
                                    CNFClause res = (CNFClause)resItr.next();

                                    if (currentParent != seed)
                                    {
                                        res.addRelatedClauses
                                            (currentParent.getRelatedClauses());
                                    }
                                    else
                                    {
                                        res.addRelatedClause(seed);
                                    }
                                    res.addRelatedClause(currentTarget);

                                    newParents.add(res);
                                }
                                // Stops widening this round once resolventLimit intermediate
                                // clauses exist; at most one round's worth of clauses beyond the
                                // limit can still be added by the current parent.
                                if (newParents.size() >= resolventLimit)
                                {
                                    limitHit = true;
                                }
                            }
                        }
                    }
                }
                if (newParents.size() == 0)
                {
                    // An empty round after more than one step is treated like a hit limit, so the
                    // survivors of the previous round are labelled as plain resolvents.
                    if (steps > 1)
                    {
                        limitHit = true;
                    }
                }
                parents = newParents;
                steps++;
            }
            Iterator resItr = parents.iterator();
            while (resItr.hasNext())
            {
                CNFClause res = (CNFClause)resItr.next();
                int resFilSize = res.size() - res.getAnswerPredCount();
                // A clause counts as a UR-resolvent only when more than one resolution step took
                // place and either the chain ran to its end or the clause was reduced to a unit.
                if (((! limitHit) || (resFilSize == 1))
                    && (steps > 1))
                {
                    res.setUserObject("UR-Resolvent");
                }
                else
                {
                    res.setUserObject("Resolvent");
                }
                storage.adoptClause(res);
            }
        }
    }
    
    
    /** Computes hyper-resolvents of seed by resolving its literals of
     *  one polarity successively against clauses of satClauses,
     *  first for the positive literals, then for the negative ones.
     *  @param seed The clausal seed
     *  @param minSize Number of literals of seed that are not answer
     *                 predicates; resolvents with more than ten times
     *                 as many literals are stored right away
     *  @param satClauses Clauses to be used as satellite clauses
     *  @param storage Storage to place the resolvents yielded.
     *  @param sos If yes, the set-of-support restriction applies
     *  @param ordered If yes, only the heaviest literals of the
     *                 satellite clauses are resolved upon
     *  @param answerPredicate Answer predicate
     */
    private void hyperResolve(CNFClause seed,int minSize,
                              CNFClauseSet satClauses,
                              CNFClauseSet storage, boolean sos,
                              boolean ordered,
                              AnswerPredicate answerPredicate)
    {
        // Two passes, one per polarity; each pass restarts from the seed, so positive and negative
        // chains are independent.
        for (int i = 0; i < 2; i++)
        {
            int steps = 0;
            LinkedList parents = new LinkedList();
            parents.add(seed);
            boolean limitHit = false;
            int litNo = 0;
            Iterator itr = seed.iterator();
            while (itr.hasNext() && (! isCancelled()) && (! limitHit))
            {
                CNFLiteral seedLiteral = (CNFLiteral)itr.next();
                // Answer predicates are never resolved upon, but they still take up a position, so
                // litNo must advance past them.
                if (seedLiteral.getAtom() instanceof AnswerPredicate)
                {
                    litNo++;
                    continue;
                }
                boolean litPol = seedLiteral.isPositive();
                // Pass 0 (i == 0) handles the positive seed literals, pass 1 the negative ones.
                if (litPol == (i == 0))
                {
                    LinkedList newParents = new LinkedList();
                    Iterator outerItr = parents.iterator();
                    while (outerItr.hasNext() && (! limitHit))
                    {
                        CNFClause currentParent = (CNFClause)outerItr.next();
                        if (canHyperResolve(currentParent,satClauses,i,
                                            sos,ordered,
                                            answerPredicate))
                        {
                            Iterator innerItr = satClauses.iterator();
                            while (innerItr.hasNext())
                            {
                                CNFClause satClause
                                    = (CNFClause)innerItr.next();
                                // A satellite clause must contain no literal of the polarity being
                                // resolved away, so each step removes one seed literal and adds
                                // none of that polarity.
                                if (satClause.getLitCount(i == 0,false) == 0)
                                {
                                    LinkedList resolvents;
                                    resolvents = resolveClauses
                                                      (currentParent,
                                                       satClause,litNo,
                                                       -1,ordered,
                                                       answerPredicate);
                                    if (resolvents != null)
                                    {
                                        Iterator resItr
                                                   = resolvents.iterator();
                                        while (resItr.hasNext())
                                        {
                                            CNFClause resolvent
                                                  = (CNFClause)resItr.next();
                                            // On the first step the parent is the seed itself;
                                            // later steps pass on the ancestry of the intermediate
                                            // parent instead of the intermediate clause, which is
                                            // never stored.
                                            if (steps == 0)
                                            {
                                                resolvent.addRelatedClause(seed);
                                            }
                                            else
                                            {
                                                resolvent.addRelatedClauses
                                                   (currentParent.getRelatedClauses());
                                            }
                                            resolvent.addRelatedClause(satClause);
                                            // Resolvents longer than ten times minSize leave the
                                            // chain at once. Example: minSize 3 keeps resolvents
                                            // of up to 30 literals as parents.
                                            if (resolvent.size() <= minSize * 10)
                                            {
                                                newParents.add(resolvent);
                                            }
                                            else
                                            {
                                                // Resolvents that grow too
                                                // long are stored right away.
                                                resolvent.setUserObject("Resolvent");
                                                storage.adoptClause(resolvent);
                                            }
                                        }
                                        if (newParents.size()
                                            >= hyperResolventLimit)
                                        {
                                            limitHit = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (newParents.size() == 0)
                    {
                        if (steps > 1)
                        {
                            limitHit = true;
                        }
                    }
                    parents = newParents;
                    steps++;
                    // litNo is not advanced after a resolution step.
                }
                else
                {
                    litNo++;
                }
            }
            // Only stores the parents when at least one resolution step was taken; otherwise
            // parents still holds only the seed, which must not be added as a new clause.
            if ((! isCancelled()) && (steps > 0))
            {
                Iterator itr2 = parents.iterator();
                while (itr2.hasNext())
                {
                    CNFClause currentParent
                        = (CNFClause)itr2.next();
                    // With set of support and no limit hit, a final clause carrying no answer
                    // predicate is dropped rather than stored.
                    if ((! limitHit) && (sos)
                        && (! currentParent.hasAnswerPred()))
                    {
                        continue;
                    }
                    if ((! limitHit) && (steps > 1))
                    {
                        currentParent.setUserObject("Hyperresolvent");
                    }
                    else
                    {
                        currentParent.setUserObject("Resolvent");
                    }
                    storage.adoptClause(currentParent);
                }
            }
        }
    }
    
    
    /** Determines whether every literal of seed with the polarity
     *  selected by side can be resolved against some clause of
     *  satClauses that has no literal of that polarity.
     *  @param seed The seed clause
     *  @param satClauses Potential match clauses
     *  @param side 0 selects the positive, 1 the negative literals
     *  @param sos If yes, seed or one of the matching clauses
     *         has to contain the answer predicate
     *  @param ordered See method hyperResolve();
     *         used for matching purposes
     *  @param answerPredicate Answer predicate
     *  @return true if seed has literals of the selected polarity,
     *          all of them could be resolved and the answer
     *          predicate condition holds
     */
    private boolean canHyperResolve(CNFClause seed,CNFClauseSet satClauses,
                                    int side,boolean sos,
                                    boolean ordered,
                                    AnswerPredicate answerPredicate)
    {
        boolean candidateContainsAnswer = seed.hasAnswerPred();
        int i = 0;
        Iterator outerItr = seed.iterator();
        boolean done = true;
        boolean resolvesAgainst = false;
        while (outerItr.hasNext() && (! resolvesAgainst))
        {
            CNFLiteral currentLiteral = (CNFLiteral)outerItr.next();
            if (currentLiteral.getAtom() instanceof AnswerPredicate)
            {
                i++;
                continue;
            }
            boolean pol = currentLiteral.isPositive();
            if ( (side == 0) && (pol)     // positive seed literal
                 ||
                 (side == 1) && (! pol)   // negative seed literal
               )
            {
                done = false;
                resolvesAgainst = true;
                Iterator innerItr = satClauses.iterator();
                while (innerItr.hasNext() && resolvesAgainst)
                {
                    CNFClause candidate = (CNFClause)innerItr.next();

                    // Candidates with a literal of the selected polarity are skipped, the same
                    // satellite condition hyperResolve applies.
                    if (candidate.getLitCount(side == 0,false) != 0)
                    {
                        continue;
                    }
                    LinkedList resolvents
                        = resolveClauses(seed,candidate,i,1,ordered,
                                         answerPredicate);
                    if (resolvents == null)
                    {
                        continue;
                    }
                    // Set from the size of the returned list; with maxCount 1 a non-null list
                    // holds one resolvent, so a match ends the search over candidates.
                    resolvesAgainst = resolvents.size() == 0;
                    candidateContainsAnswer
                        = (candidateContainsAnswer) || (candidate.hasAnswerPred());
                }
            }
            i++;
        }
        // True only if some literal of the selected polarity existed, the search found a match,
        // and, when sos is set, an answer predicate was seen in seed or in a candidate.
        if ( (! resolvesAgainst) && (! done)
             &&
             ((candidateContainsAnswer) || (! sos))
           )
        {
            return true;
        }
        return false;
    }
    
    
    /** Removes all redundant clauses in given clause set.
     */
    private void removeRedundant(CNFClauseSet K)
    {
        Iterator outerItr = K.iterator();
        while (outerItr.hasNext())
        {
            CNFClause p = (CNFClause)outerItr.next();
            Iterator innerItr = K.iterator();
            boolean redundant = false;
            while (innerItr.hasNext() && (! redundant))
            {
                CNFClause k = (CNFClause)innerItr.next();
                // A clause never counts as subsuming itself; two equal clauses subsume each other,
                // so both may be removed.
                redundant = (p != k) && subsumes(k,p);
            }
            if (redundant)
            {
                outerItr.remove();
            }
        }
    }
    
    
    /** Determines whether subsuming subsumes subsumed.
     *  @param subsuming The possibly subsuming clause
     *  @param subsumed The possibly subsumed clause
     *  @return If yes, subsumed is redundant and can be replaced
     *          by subsuming.
     */
    private boolean subsumes(CNFClause subsuming,CNFClause subsumed)
    {
        // first step: signatures, polarities and sizes
        if ((subsumed.getSignature()
                & subsuming.getSignature())
             !=
            subsuming.getSignature())
        {
            return false;
        }
        // A clause with positive literals cannot subsume a clause with none; the next check does
        // the same for negative literals.
        if ( (subsuming.getLitCount(true,true) > 0)
             &&
             (subsumed.getLitCount(true,true) == 0)
           )
        {
            return false;
        }
        if ( (subsuming.getLitCount(false,true) > 0)
             &&
             (subsumed.getLitCount(false,true) == 0)
           )
        {
            return false;
        }
        // A clause with more literals than the candidate is not allowed to subsume it.
        if (subsuming.size() > subsumed.size())
        {
            return false;
        }
        
        // second step: every function symbol of subsuming
        // has to occur in subsumed
        Iterator itr1 = subsuming.getReferencedSymbols().iterator();
        while ((itr1.hasNext()))
        {
            Symbol symbol1 = (Symbol)itr1.next();
            if (symbol1 instanceof FunctionSymbol)
            {
                if (! subsumed.isSymbolReferenced(symbol1))
                {
                    return false;
                }
            }
        }

        // third step: every literal of subsuming needs a literal
        // of subsumed of the same kind, then one it matches
        for (int loopNo = 0; loopNo < 2; loopNo++)
        {
            Iterator outerItr = subsuming.iterator();
            while (outerItr.hasNext())
            {
                CNFLiteral currentLit = (CNFLiteral)outerItr.next();
                Atom a = currentLit.getAtom();
                boolean matched = false;
                Iterator innerItr = subsumed.iterator();
                while (innerItr.hasNext() && (! matched))
                {
                    CNFLiteral anotherLit
                        = (CNFLiteral)innerItr.next();
                    if (! currentLit.isAlikeTo(anotherLit))
                    {
                        continue;
                    }
                    
                    // The first pass checks only literal kind, which is cheap; matching is done
                    // only once every literal has a partner of its kind.
                    if (loopNo == 0)
                    {
                        matched = true;
                    }
                    else
                    {
                        Atom anotherAtom = anotherLit.getAtom();
                        matched = formulaManager.match((Term)a,(Term)anotherAtom,
                                                       matchBindings)
                                  != null;
                    }
                }
                if (! matched)
                {
                    return false;
                }
            }
        }
        // The earlier per-literal checks only prune; this call demands one consistent binding set
        // across all literals.
        return matchLiterals(subsuming,0,subsumed,matchBindings);
    }
    
    
    /** Matches the literals of subsuming from position indx on
     *  to literals of subsumed, extending the bindings m and
     *  backtracking over the candidate literals.
     *  @param subsuming The subsuming clause.
     *  @param indx The index of the literal of subsuming to be
     *         matched next.
     *  @param subsumed The subsumed clause to be matched.
     *  @param m The VarBindings set containing the bindings of
     *         the literals matched so far.
     *  @return true if all remaining literals could be matched.
     */
    private boolean matchLiterals
                        (CNFClause subsuming,int indx,
                         CNFClause subsumed,VarBindings m)
    {
        if (indx == subsuming.size()) return true;
        
        Iterator itr = subsuming.iterator();
        // Advances the iterator to position indx, since the clause gives no indexed access.
        for (int i = 0; i < indx; i += 1)
        {
            itr.next();
        }
        CNFLiteral subsLit = (CNFLiteral)itr.next();
        Atom subsAtom = subsLit.getAtom();
        itr = subsumed.iterator();
        while (itr.hasNext())
        {
            CNFLiteral candidateLit = (CNFLiteral)itr.next();
            if (! subsLit.isAlikeTo(candidateLit)) continue;
            
            Atom candidateAtom = candidateLit.getAtom();
            VarBindings newM = formulaManager.match((Term)subsAtom,(Term)candidateAtom,m);
            if (newM == null) continue;
            if (matchLiterals(subsuming,indx+1,subsumed,newM))
            {
                // Backtracks to the next candidate literal when later literals cannot be matched
                // with the bindings chosen here.
                return true;
            }
        }
        return false;
    }
    
    
    /** Removes from K1 all clauses subsumed by some element of K0.
     *  @param K0 The clause set of subsumption objects.
     *  @param K1 The clause set to be subsumed.
     */
    private void subsumeAll(CNFClauseSet K0,CNFClauseSet K1)
    {
        Iterator itr0 = K0.iterator();
        while (itr0.hasNext())
        {
            CNFClause k0 = (CNFClause)itr0.next();
            subsumeAll(k0,K1);
        }
    }
    
    
    /** Removes from K all clauses subsumed by given object.
     *  @param obj The subsumption object.
     *  @param K The clause set to be subsumed.
     */
    private void subsumeAll(CNFClause obj,CNFClauseSet K)
    {
        Iterator itr = K.iterator();
        while (itr.hasNext())
        {
            CNFClause k = (CNFClause)itr.next();
            if (subsumes(obj,k))
            {
                itr.remove();
            }
        }
    }
    
    
    /** Traverses the derivation of clause, outputs the proof in
     *  textual form and numbers the printed clauses.
     *  @param clause The clause whose derivation is printed.
     *  @param doneWith Map from the IDs of the clauses already printed
     *                  to their numbers in the proof.
     *  @param output The document to write to.
     *  @return The sequence number of the clause in the output.
     */
    private int appendProof(CNFClause clause,Map doneWith,IODocument output)
    {
        Integer sourcePrinted = (Integer)doneWith
                                         .get(clause.getID());
        // Each clause is printed once; later references reuse its number, so shared ancestors
        // appear only once in the proof.
        if (sourcePrinted != null)
        {
            return sourcePrinted.intValue();
        }
        
        List sRelated = clause.getRelatedClauses();
        Iterator itr = sRelated.iterator();
        String proofHyps = "";
        while (itr.hasNext())
        {
            CNFClause sRel = (CNFClause)itr.next();
            int srcProofNo = appendProof(sRel,doneWith,output);
            proofHyps += " [" + srcProofNo + "]";
        }
        // The clause is numbered after all its ancestors, so a number always refers to lines
        // printed above it.
        doneWith.put(clause.getID(),
                     new Integer(doneWith.size()+1));
        
        // Here the clause is printed.
        output.appendString("[" + doneWith.size() + "]"
                              ,"output");
        if (sRelated.size() == 0)
        {
            output.appendString(" Premise: ","output");
        }
        else
        {
            String descriptor = (String)clause.getUserObject();
            output.appendString(" " + descriptor + " of" + proofHyps + ": "
                                  ,"output");
        }
        output.appendString(clause.toString() + "\n","outputWrapIndent");
        return doneWith.size();
    }


    /** Adds the derivation of clause to a proof tree. Clauses
     *  numbered in proofNo are labelled with their number; each node
     *  is tagged with the rule (F, U, H or R) by which its child
     *  clause was derived.
     *  @param clause The current proof tree root, i.e. the one visited.
     *  @param proofNo Map of clause numbers as produced
     *                  by appendProof().
     *  @param pTree The tree to add child to.
     *  @param tag A tag to add to the clause node.
     *             If null, no clause node itself is appended
     *             to the pTree, but all direct and indirect
     *             parents.
     */    
    private void buildProofTree(CNFClause clause,Map proofNo,
                                DefaultMutableTreeNode pTree,
                                String tag)
    {
        DefaultMutableTreeNode child;
        // A null tag is used for the root, whose node is created by the caller.
        if (tag != null)
        {
            String clText = clause.toString();
            Integer pNo;
            // Clauses already numbered by appendProof are shown by their number instead of their
            // full text.
            if ((pNo = (Integer)proofNo.get(clause.getID()))
                != null)
            {
                clText = "[" + pNo + "]";
            }
            ProofTreeState childInfo
                = new ProofTreeState(clText,Color.blue,
                                       clause.toString(),tag,Color.black);
            child = new DefaultMutableTreeNode(childInfo);
            pTree.add(child);
        }
        else
        {
            child = pTree;
        }
        
        List sRelated = clause.getRelatedClauses();
        if (sRelated.size() > 0)
        {
            // The tag comes from the clause's user object, so every derived clause must have a
            // string user object or this fails.
            String cTag = (String)clause.getUserObject();
            if (cTag.equalsIgnoreCase("Factor"))
            {
                cTag = "F";
            }
            else if (cTag.equalsIgnoreCase("UR-Resolvent"))
            {
                cTag = "U";
            }
            else if (cTag.equalsIgnoreCase("Hyperresolvent"))
            {
                cTag = "H";
            }
            else
            {
                cTag = "R";
            }
            Iterator itr = sRelated.iterator();
            while (itr.hasNext())
            {
                CNFClause srcClause = (CNFClause)itr.next();
                buildProofTree(srcClause,proofNo,child,cTag);
            }
        }
    }
}
