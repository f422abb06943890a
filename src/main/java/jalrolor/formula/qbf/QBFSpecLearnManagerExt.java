/*
 * Measures, for each suitable gate of a boolean circuit read from an ISCAS 85 or 89 file, whether
 * an external SAT solver can learn the gate's function from the rest of the circuit, and writes
 * one statistics line per file. specLearnTest picks the file and collects the output, and
 * processCircuitFile walks the gates and calls learnNodeFunction for each. learnNodeFunction
 * builds a learning circuit through buildLearningCircuit, buildCofactorCircuit and
 * buildCircuitWithoutNode, keeps the predecessor values from the solver's model that no single
 * flip can change, and lets checkEquivalence test the resulting AND of literals in place of the
 * gate. Every solver call goes through solveWithSatSolver, which writes the same temporary DIMACS
 * file and reads the exit code and model lines, so the calls run one after another. The unchanged
 * reference copy and its node map are built once per file and shared by all checks of that file's
 * gates.
 */
package jalrolor.formula.qbf;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;

import jalrolor.app.InternalException;
import jalrolor.formula.Atom;
import jalrolor.formula.DuplicatePrefixVariableException;
import jalrolor.formula.SolverFailedException;
import jalrolor.formula.circuit.BooleanCircuit;
import jalrolor.formula.circuit.CircuitANDNode;
import jalrolor.formula.circuit.CircuitBufferNode;
import jalrolor.formula.circuit.CircuitEdge;
import jalrolor.formula.circuit.CircuitNANDNode;
import jalrolor.formula.circuit.CircuitNORNode;
import jalrolor.formula.circuit.CircuitNOTNode;
import jalrolor.formula.circuit.CircuitNode;
import jalrolor.formula.circuit.CircuitORNode;
import jalrolor.formula.circuit.CircuitXNORNode;
import jalrolor.formula.circuit.CircuitXORNode;
import jalrolor.formula.circuit.ForbiddenEdgeException;
import jalrolor.formula.circuit.IncorrectGateUseException;
import jalrolor.formula.circuit.OutputNotFoundException;
import jalrolor.formula.circuit.VarProviderForCircuitToCNFTransform;
import jalrolor.io.IODocument;
import jalrolor.io.IOManager;
import jalrolor.io.importfilter.ImportException;
import jalrolor.settings.SettingsManager;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFFreeVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

import calvinia.util.Pair;

/**
 * Specification learning test for the gates of boolean circuits, using an
 * external SAT solver.
 * 
 */
class QBFSpecLearnManagerExt
{
    /**
     * Supplies the main window for the file dialog, the output documents, and the quick error
     * messages that end a file or solver run.
     */
    private final IOManager ioManager;
    /**
     * Converts circuits to clause sets, numbers their atoms consecutively and writes the DIMACS
     * clause matrix in solveWithSatSolver.
     */
    private final QBFFormulaManager formulaManager;
    /**
     * Holds the last chosen file; the dialog opens in its parent folder and the newly chosen file
     * is stored back.
     */
    private final SettingsManager settingsManager;


    protected QBFSpecLearnManagerExt(IOManager ioManager,
            QBFFormulaManager formulaManager, SettingsManager settingsManager)
    {
        this.ioManager = ioManager;
        this.formulaManager = formulaManager;
        this.settingsManager = settingsManager;
    }

    /**
     * Lets the user pick one circuit file, runs processCircuitFile on it with the given solver
     * command (null selects picosat inside solveWithSatSolver) and shows the circuits and the
     * statistics line in a new output document. The budget is 2,400,000 ms, i.e. 40 minutes, or
     * 100 ms when shortVer is set; it is checked only before each node, so a gate that starts
     * inside the budget still runs to its end.
     */
    protected void specLearnTest(final String solver, boolean shortVer)
    {
        int limit = 2400000;
        String dirISCAS = "D:\\Daten\\Beweisen\\";
        String dirBenchmarks = "D:\\Daten\\Beweisen\\";

        String[] dirs = new String[]{dirBenchmarks + "ISCAS85" + File.separator
                + "DATA", dirBenchmarks + "Junttila" + File.separator
                + "converted"};
        boolean[] negated = new boolean[]{false, true};
        if(shortVer)
            limit = 100;

        // getLastFile must return a file here, since its parent folder is taken without a check.
        File lastDir = settingsManager.getLastFile().getParentFile();

        final JFileChooser chooser = new JFileChooser(lastDir);
        ISCAS85FileFilter iscas85Filter = new ISCAS85FileFilter();
        chooser.addChoosableFileFilter(iscas85Filter);
        ISCAS89FileFilter iscas89Filter = new ISCAS89FileFilter();
        chooser.addChoosableFileFilter(iscas89Filter);
        // ISCAS 85 is preselected; whichever filter is still selected when the dialog closes
        // decides the format flag passed below.
        chooser.setFileFilter(iscas85Filter);

        int returnVal = chooser.showOpenDialog(this.ioManager.getMainWindow());

        if(returnVal == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();

            this.settingsManager.setLastFile(file);

            // The document first receives the circuit drawings during the run; the statistics text
            // is appended only after the writer has been closed.
            IODocument doc = this.ioManager.startOutput(true, null);

            // Statistics are collected in memory so they can be appended as one block after all
            // circuit drawings.
            StringWriter writer = new StringWriter();

            BufferedWriter bufWriter = new BufferedWriter(writer);

            try
            {
                // iscas89 is true only if the ISCAS 89 filter is the current one; any other
                // selected filter, including an all-files choice, passes false.
                processCircuitFile(file, chooser.getFileFilter()
                        .equals(iscas89Filter), true, true, doc, solver,
                        bufWriter, true, limit);
            }
            finally
            {
                try
                {
                    // Closing flushes the BufferedWriter into the StringWriter, so the statistics
                    // text is complete before it is read; the finally block runs even if
                    // processing throws an unchecked exception.
                    bufWriter.close();
                }
                catch(IOException e)
                {
                    this.ioManager.quickErrorOutput(e.getMessage());
                }
            }
            // Appends everything written, normally one statistics line ending in a newline, in the
            // plain output style, then closes the output document.
            doc.appendString(writer.toString(), "output");
            this.ioManager.stopOutput(doc);
        }
    }

    /**
     * Runs the learning algorithm once for each eligible gate of the circuit
     * in the given file and writes statistics to <code>bufWriter</code>.
     * 
     * @param file
     *            the file to process.
     * @param iscas89
     *            true, if the file is in ISCAS 89 format.
     * @param doc
     *            the IODocument for output.
     * @param bufWriter
     *            the writer for the statistics line.
     * @param timeLimit
     *            time limit in milliseconds for processing the gates of the
     *            file.
     */
    private void processCircuitFile(final File file,
            final boolean iscas89, final boolean appendFirst,
            final boolean negatedCircuit, IODocument doc,
            final String solver, BufferedWriter bufWriter,
            final boolean display, final int timeLimit)
    {
        // IOException and ImportException from reading, parsing or writing statistics end this
        // file with an error message instead of propagating; structural circuit errors become
        // InternalException and do propagate.
        try
        {
            // The reader is closed in the finally block below whether or not parsing succeeds.
            BufferedReader in = new BufferedReader(new FileReader(file));
            try
            {
                BooleanCircuit circuit = new BooleanCircuit(in,
                        iscas89);

                try
                {

                    // With several outputs only one is kept: in a topological order every
                    // successor comes after its predecessor, so the node reached last has no
                    // successor and is handed to removeAllButOneOutputs.
                    if(circuit.getOutputCount() > 1)
                    {
                        CircuitNode lastNode = null;
                        for(final Iterator it = circuit
                                .nodeIteratorTopologicalFromInputs(); it
                                .hasNext();)
                        {
                            lastNode = (CircuitNode)it.next();
                        }
                        circuit.removeAllButOneOutputs(lastNode);
                    }

                    if(circuit.hasDuplicateNodeNames())
                    {
                        throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                    }
                    // circuitAsAdded is the unchanged reference copy that every cofactored circuit
                    // is compared with; the copy fills oldToNewMap with each original node mapped
                    // to its copy, and both are reused for every gate of this file.
                    Map oldToNewMap = new HashMap();
                    BooleanCircuit circuitAsAdded = new BooleanCircuit();
                    circuitAsAdded.addAllEdgesToCircuit(circuit, oldToNewMap,
                            null);

                    doc.appendString("Circuit " + file.getName() + "\n\n",
                            "heading1");
                    circuitAsAdded.output(doc);

                    doc.appendString("\n\n", "output");

                    // The statistics line starts with the file name, node count and edge count;
                    // groups are separated by three spaces, values within a group by one.
                    bufWriter.write(file.getName() + "   ");
                    bufWriter.write(circuit.getNodeCount() + " ");
                    bufWriter.write(circuit.getEdgeCount() + "   ");

                    // The budget covers the whole gate loop; minTime starts at Integer.MAX_VALUE
                    // and maxTime at 0 so the first measured gate sets both, e.g. gates of 30, 5
                    // and 80 ms give 5 and 80.
                    long startTime = System.currentTimeMillis();
                    long minTime = Integer.MAX_VALUE;
                    long maxTime = 0;
                    int andPredSum = 0;
                    int andCoverSum = 0;
                    int andCount = 0;
                    int norPredSum = 0;
                    int norCoverSum = 0;
                    int norCount = 0;
                    int xorCount = 0;
                    int xorEquivalentCount = 0;
                    int orCount = 0;
                    int orEquivalentCount = 0;
                    int nandCount = 0;
                    int nandEquivalentCount = 0;

                    int gateCount = 0;
                    int timeOutCount = 0;
                    Pair pair = null;
                    // The iterator is kept after the loop: if it still has nodes, the time budget
                    // ended the loop early.
                    final Iterator it = circuit.iterator();
                    while(it.hasNext()
                            && (System.currentTimeMillis() - startTime < timeLimit))
                    {
                        final CircuitNode gate = (CircuitNode)it.next();
                        // Only gates with at least one successor and at least two predecessors are
                        // learned, which leaves out nodes without successors, such as the output,
                        // and nodes with fewer than two inputs.
                        if((gate.getSuccCount() > 0) && (gate.getPredCount() > 1))
                        {
                            gateCount++;
                            // Type counts are taken before learning, so a gate whose solver call
                            // fails still counts in gateCount and in its type count, and therefore
                            // in the denominators of the success rates.
                            if(gate instanceof CircuitXORNode
                                    || gate instanceof CircuitXNORNode)
                                xorCount++;
                            else if(gate instanceof CircuitORNode)
                                orCount++;
                            else if(gate instanceof CircuitNANDNode)
                                nandCount++;
                            try
                            {
                                // Only gates that finish are timed; a SolverFailedException jumps
                                // past the min and max update.
                                long tStart = System.currentTimeMillis();
                                pair = this.learnNodeFunction(circuit, gate,
                                        circuitAsAdded, oldToNewMap, true, solver,
                                        doc, true);
                                long tFinish = System.currentTimeMillis();

                                long timeDiff = tFinish - tStart;
                                if(timeDiff < minTime)
                                    minTime = timeDiff;
                                if(timeDiff > maxTime)
                                    maxTime = timeDiff;

                                // pair.second tells whether the learned function matched the gate;
                                // pair.first holds the kept predecessor values, or null when the
                                // learning circuit was unsatisfiable.
                                if(((Boolean)pair.second).booleanValue())
                                {
                                    final Map map = (Map)pair.first;
                                    // For matched AND and NOR gates the fan-in and the number of
                                    // kept literals are summed; e.g. an AND with 4 inputs whose
                                    // learned cover keeps 2 adds 4 to andPredSum and 2 to
                                    // andCoverSum.
                                    if(gate instanceof CircuitANDNode)
                                    {
                                        andCount++;
                                        andPredSum += gate.getPredCount();

                                        if(map != null)
                                            andCoverSum += map.size();
                                    }
                                    else if(gate instanceof CircuitNORNode)
                                    {
                                        norCount++;
                                        norPredSum += gate.getPredCount();

                                        if(map != null)
                                            norCoverSum += map.size();
                                    }
                                    else if(gate instanceof CircuitXORNode
                                            || gate instanceof CircuitXNORNode)
                                    {
                                        xorEquivalentCount++;
                                    }
                                    else if(gate instanceof CircuitORNode)
                                    {
                                        orEquivalentCount++;
                                    }
                                    else if(gate instanceof CircuitNANDNode)
                                    {
                                        nandEquivalentCount++;
                                    }
                                }
                                else
                                {
                                    // AND and NOR gates are expected to be equivalent to their learned function
                                    if(gate instanceof CircuitANDNode)
                                    {
                                        throw new InternalException(1104);
                                    }
                                    if(gate instanceof CircuitNORNode)
                                    {
                                        throw new InternalException(1104);
                                    }
                                    // For other types a mismatch is accepted only with a non-null
                                    // map, that is, only after a satisfiable learning circuit; a
                                    // null map here aborts the run.
                                    if(pair.first == null)
                                    {
                                        throw new InternalException(1104);
                                    }
                                }
                            }
                            catch(SolverFailedException e)
                            {
                                // A solver that cannot be written to or started, ends with another
                                // exit code, or is killed after its wait counts as a timeout, and
                                // the loop goes on with the next node.
                                timeOutCount++;
                            }
                        }
                    }
                    long endTime = System.currentTimeMillis();
                    // Average seconds per eligible gate over the whole elapsed time, including
                    // failed gates and skipped nodes; e.g. 12,000 ms over 8 gates gives 1.50.
                    double timeSeconds = (((double)(endTime - startTime)) / gateCount) / 1000.0;
                    // String.format uses the default locale, so the decimal separator in the
                    // statistics line can be a comma.
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(timeSeconds)}) + " ");
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)minTime) / 1000.0)}) + " ");
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)maxTime) / 1000.0)}) + "   ");
                    // Average fan-in and average kept literals per matched AND gate, then the same
                    // for NOR gates; e.g. sums 12 and 5 over 4 AND gates print 3.00 and 1.25.
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)andPredSum) / andCount)}) + " ");
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)andCoverSum) / andCount)}) + "   ");
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)norPredSum) / norCount)}) + " ");
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(((double)norCoverSum) / norCount)}) + "   ");
                    // Success rates are percentages of matched gates among all tried gates of a
                    // type, with 0.00 when none of that type was tried; e.g. 3 matches out of 4
                    // XOR gates print 75.00.
                    double xorSuccessRate = 0.0;
                    if(xorCount != 0)
                        xorSuccessRate = ((double)xorEquivalentCount) / xorCount * 100.0;
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(xorSuccessRate)}) + "   ");
                    double orSuccessRate = 0.0;
                    if(orCount != 0)
                        orSuccessRate = ((double)orEquivalentCount) / orCount * 100.0;
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(orSuccessRate)}) + "   ");
                    double nandSuccessRate = 0.0;
                    if(nandCount != 0)
                        nandSuccessRate = ((double)nandEquivalentCount) / nandCount * 100.0;
                    bufWriter.write(String.format("%.2f", new Object[]{new Double(nandSuccessRate)}) + "   ");
                    // The line ends with the number of eligible gates and the number of solver
                    // failures.
                    bufWriter.write(Integer.toString(gateCount) + " ");
                    bufWriter.write(Integer.toString(timeOutCount));

                    // Marks a file whose nodes were not all visited before the time budget ran
                    // out.
                    if(it.hasNext())
                        bufWriter.write(" (timeout)");
                    bufWriter.newLine();
                    // Flushing pushes the finished line into the underlying writer at once.
                    bufWriter.flush();
                }
                catch(OutputNotFoundException e)
                {
                    // Output and edge errors while reshaping or copying the parsed circuit abort
                    // the whole run.
                    throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                }
                catch(ForbiddenEdgeException e)
                {
                    throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                }
            }
            finally
            {
                // Closes the file reader on success and on every exception.
                in.close();
            }
        }
        catch(IOException e)
        {
            this.ioManager.quickErrorOutput(e.getMessage());
        }
        catch(ImportException e)
        {
            this.ioManager.quickErrorOutput(e.getMessage());
        }
    }

    /**
     * Runs the specification learning procedure for one gate of
     * <code>circuit</code>.
     * 
     * @param circuit
     *            the circuit the gate is from.
     * @param node
     *            the gate to learn.
     * @param positiveCircuit
     *            a copy of <code>circuit</code> used for comparison.
     * @param outputGates
     *            mapping of the nodes of <code>circuit</code> to their copies
     *            in <code>positiveCircuit</code>.
     * @param minimize
     *            true, if the set of relevant cofactored inputs should be
     *            minimized.
     * @param display
     *            true, if the circuits should be displayed.
     * @return a pair of a map and a boolean. The map (of type
     *         <code>Map<CircuitNode, Boolean></code>) maps the relevant
     *         cofactored inputs of <code>node</code> to their truth values, or
     *         is null if the learning circuit is unsatisfiable. The boolean is
     *         true, if the learned function is equivalent to the original
     *         gate.
     * @throws SolverFailedException
     */
    private Pair learnNodeFunction(BooleanCircuit circuit,
            CircuitNode node, BooleanCircuit positiveCircuit, Map outputGates,
            boolean minimize, String solver, IODocument doc, boolean display)
            throws SolverFailedException
    {
        // Filled by buildLearningCircuit: index 0 holds the finalAND root, indices 1 onward the
        // learning-circuit copies of node's predecessors in predecessor order.
        ArrayList nodesForClauseExtraction = new ArrayList();
        // Receives the map from each node of circuit to its copy in the 0-cofactor part of the
        // learning circuit; checkEquivalence uses it to translate predecessors into the keys of
        // the learned map.
        Map nodesAlreadyInLearningCircuit = new HashMap();
        BooleanCircuit learningCircuit = buildLearningCircuit(circuit,
                node, nodesForClauseExtraction, nodesAlreadyInLearningCircuit,
                positiveCircuit, outputGates);

        if(display)
        {
            doc.appendString("Learning Circuit\n\n", "heading2");
            learningCircuit.output(doc);
            doc.appendString("\n\n", "output");
        }

        // A model exists only if, for some input, the 1-cofactor reproduces every affected output
        // of the reference copy while the 0-cofactor changes at least one; null means no such
        // input exists, and the gate is then tested as constant false.
        Map truthAssignment = solveWithSatSolver(learningCircuit,
                nodesForClauseExtraction, solver);

        if(truthAssignment != null)
        { //do second phase of algorithm
            // The constant nodes are looked up by name, and exactly one node named trueNode and
            // one named falseNode must exist, otherwise the run aborts.
            Set trueNodes = learningCircuit.getNodesWithName("trueNode");
            Set falseNodes = learningCircuit.getNodesWithName("falseNode");
            if((trueNodes.size() != 1) || (falseNodes.size() != 1))
            {
                throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
            }
            // positiveNode is the constant 1 (y OR NOT y) and negativeNode the constant 0 (y AND
            // NOT y) from buildCofactorCircuit.
            CircuitNode positiveNode = (CircuitNode)trueNodes.iterator()
                    .next();
            CircuitNode negativeNode = (CircuitNode)falseNodes.iterator()
                    .next();

            // Every predecessor starts fixed to its value in the model; the loop below drops those
            // the solver can flip. The loop starts at index 1 to skip the root, and the model
            // holds a value for every listed node.
            HashMap definedCofactoredInputs = new HashMap();
            for(int i = 1; i < nodesForClauseExtraction.size(); i++)
            {
                CircuitNode cofactoredInput = (CircuitNode)nodesForClauseExtraction
                        .get(i);

                definedCofactoredInputs.put(cofactoredInput, ((Boolean)truthAssignment.get(cofactoredInput)).booleanValue());
            }

            // Each predecessor is tested on its own. An XNOR with the opposite constant, added as
            // another input of finalAND, forces that predecessor to its flipped value while the
            // others stay free. XNOR(x, 0) is NOT x and XNOR(x, 1) is x, so a predecessor that was
            // true is tied to falseNode and one that was false to trueNode. The loop stops early
            // once nothing is left to drop.
            for(int i = 1; (i < nodesForClauseExtraction.size())
                    && (!definedCofactoredInputs.isEmpty()); i++)
            {
                CircuitNode cofactoredInput = (CircuitNode)nodesForClauseExtraction
                        .get(i);

                String newName = learningCircuit.generateUniqueNodeName("xXNOR");
                CircuitXNORNode xNorNode = new CircuitXNORNode(newName);
                try
                {
                    learningCircuit.addEdge(cofactoredInput, xNorNode);
                    learningCircuit.addEdge(xNorNode, (CircuitNode)nodesForClauseExtraction
                            .get(0));

                    if(((Boolean)definedCofactoredInputs.get(cofactoredInput)).booleanValue())
                        learningCircuit.addEdge(negativeNode, xNorNode);
                    else
                        learningCircuit.addEdge(positiveNode, xNorNode);
                }
                catch(ForbiddenEdgeException e)
                {
                    throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                }

                // If the circuit is still satisfiable with the flipped value, this predecessor is
                // not needed for a witness and is dropped; if it is unsatisfiable, the value is
                // kept.
                Map testTruthAssignment = solveWithSatSolver(learningCircuit,
                        nodesForClauseExtraction, solver);

                if(testTruthAssignment != null)
                { //remove from defined inputs
                    definedCofactoredInputs.remove(cofactoredInput);
                }
                // Removing the XNOR undoes the extra conjunct, so each test runs on the learning
                // circuit with only one added constraint.
                learningCircuit.removeNode(xNorNode);
            }
            // The kept values become an AND of literals that replaces the gate; e.g. {a: true, b:
            // false} is tested as a AND NOT b.
            boolean equivalent = checkEquivalence(circuit, node,
                    definedCofactoredInputs,
                    nodesAlreadyInLearningCircuit,
                    positiveCircuit, outputGates, solver, doc, display);

            // Greedy minimisation: each kept predecessor is dropped in turn and stays dropped if
            // the smaller set is still equivalent. Later trials start from the already reduced
            // map, so the result can depend on the map's iteration order. A trial set that becomes
            // empty is tested as constant true by checkEquivalence.
            if(minimize && equivalent && !definedCofactoredInputs.isEmpty())
            {
                for(Iterator iter = definedCofactoredInputs.keySet()
                        .iterator(); iter.hasNext();)
                {
                    CircuitNode excluded = (CircuitNode)iter.next();

                    HashMap newDefined = new HashMap(definedCofactoredInputs);
                    newDefined.remove(excluded);
                    boolean stillEquivalent = checkEquivalence(circuit,
                            node, newDefined,
                            nodesAlreadyInLearningCircuit,
                            positiveCircuit, outputGates, solver, doc,
                            display);
                    if(stillEquivalent)
                    {
                        // Removing through the keySet iterator deletes the entry from
                        // definedCofactoredInputs itself, and the next copy starts from the
                        // reduced map.
                        iter.remove();
                    }
                }

            }

            return new Pair(definedCofactoredInputs, new Boolean(equivalent));
        }

        // With an unsatisfiable learning circuit the gate is tested as constant false, signalled
        // by the null map.
        boolean equivalent = checkEquivalence(circuit, node, null,
                nodesAlreadyInLearningCircuit, positiveCircuit, outputGates,
                solver, doc, display);

        return new Pair(null, new Boolean(equivalent));
    }

    /**
     * Builds the learning circuit for <code>node</code>, which compares the
     * cofactored circuit with <code>positiveCircuit</code>.
     * 
     * @param resultFormulaInputNodes
     *            receives the final gate of the learning circuit followed by
     *            the copies of the predecessors of <code>node</code>.
     * @param outputsOfLearningCircuit
     *            receives the mapping of the nodes of <code>circuit</code> to
     *            their copies in the learning circuit.
     * @param outputGates
     *            mapping of the nodes of <code>circuit</code> to their copies
     *            in <code>positiveCircuit</code>.
     * @return the learning circuit.
     */
    private BooleanCircuit buildLearningCircuit(BooleanCircuit circuit,
            CircuitNode node, ArrayList resultFormulaInputNodes,
            Map outputsOfLearningCircuit, BooleanCircuit positiveCircuit,
            Map outputGates)
    {
        // Filled by buildCofactorCircuit with the gate and every node depending on it, mapped to
        // their copies in the 1-cofactor cone; the gate itself maps to trueNode.
        Map nodeCofactoringMap = new HashMap();
        // outputsOfLearningCircuit receives the 0-cofactor copies of all nodes except the removed
        // gate.
        BooleanCircuit learningCircuit = buildCofactorCircuit(circuit, node,
                outputsOfLearningCircuit, nodeCofactoringMap);

        // Seeds the reference copy's primary inputs with the cofactored circuit's inputs, so both
        // halves read the same input variables.
        Map inputMap = new HashMap();
        for(Iterator it = circuit.getInputs().iterator(); it.hasNext();)
        {
            CircuitNode input = (CircuitNode)it.next();
            inputMap.put(outputGates.get(input), outputsOfLearningCircuit
                    .get(input));
        }
        try
        {
            // Adds the reference copy in blue; later lookups read the reference outputs' copies
            // from inputMap, so the call also records its copies there.
            learningCircuit.addAllEdgesToCircuit(positiveCircuit, inputMap,
                    Color.BLUE);

            // finalAND is the root: it is true only if every EQC gate is true and finalOR, i.e. at
            // least one NEQC gate, is true.
            CircuitANDNode finalANDNode = new CircuitANDNode(learningCircuit
                    .generateUniqueNodeName("finalAND"));
            CircuitORNode finalORNode = new CircuitORNode(learningCircuit
                    .generateUniqueNodeName("finalOR"));

            for(Iterator it = circuit.getOutputs().iterator(); it.hasNext();)
            {
                CircuitNode output = (CircuitNode)it.next();

                // Only outputs that depend on the gate are compared; an output outside the cone is
                // the same in the 0-cofactor part and in the reference copy.
                if(nodeCofactoringMap.containsKey(output))
                {
                    // EQC: the 1-cofactor output, with the gate forced to 1, must equal the
                    // reference output.
                    String newName = learningCircuit.generateUniqueNodeName("EQC_1");
                    CircuitXNORNode equiValenceCheckingGate = new CircuitXNORNode(newName);
                    learningCircuit.addEdge((CircuitNode)nodeCofactoringMap
                            .get(output), equiValenceCheckingGate);
                    learningCircuit.addEdge((CircuitNode)inputMap
                            .get(outputGates.get(output)),
                            equiValenceCheckingGate);

                    // NEQC: true when the 0-cofactor output, with the gate forced to 0, differs
                    // from the reference output.
                    newName = learningCircuit.generateUniqueNodeName("NEQC_1");
                    CircuitXORNode notEquiValenceCheckingGate = new CircuitXORNode(
                            newName);
                    learningCircuit.addEdge((CircuitNode)outputsOfLearningCircuit
                            .get(output), notEquiValenceCheckingGate);
                    learningCircuit.addEdge((CircuitNode)inputMap
                            .get(outputGates.get(output)),
                            notEquiValenceCheckingGate);

                    learningCircuit.addEdge(equiValenceCheckingGate,
                            finalANDNode);
                    learningCircuit.addEdge(notEquiValenceCheckingGate,
                            finalORNode);

                }
            }
            // finalOR becomes one more input of finalAND, so a model must change at least one
            // affected output under the 0-cofactor.
            learningCircuit.addEdge(finalORNode, finalANDNode);

            resultFormulaInputNodes.add(finalANDNode);

            // Predecessor copies come from the 0-cofactor map in the order of
            // node.getPredecessors(); learnNodeFunction reads them from index 1 onward.
            for(Iterator it = node.getPredecessors().iterator(); it.hasNext();)
            {
                CircuitNode input = (CircuitNode)it.next();
                resultFormulaInputNodes.add(outputsOfLearningCircuit
                        .get(input));
            }

            return learningCircuit;
        }
        catch(ForbiddenEdgeException e)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }

    }

    /**
     * returns a circuit containing copies of all gates in <code>circuit</code>
     * except for <code>node</code>. All new nodes will be remembered in
     * <code>nodeMap</code>. <br>
     * For each predecessor of <code>node</code> which has no predecessors
     * itself, a new buffer node will be added between it and
     * <code>node</code> before <code>node</code> is removed.
     * 
     * @param circuit
     *            the circuit to copy.
     * @param node
     *            the gate to remove.
     * @param nodeMap
     *            <code>Map</code> which will map nodes in <code>circuit</code> to
     *            the new nodes, which will be returned as a circuit.
     * @return a <code>BooleanCircuit</code> which equals <code>circuit</code> but
     *         without <code>node</code>.
     */
    private static BooleanCircuit buildCircuitWithoutNode(
            BooleanCircuit circuit, CircuitNode node, Map nodeMap)
    {
        // Copies the whole circuit; nodeMap is filled with each original node mapped to its copy.
        BooleanCircuit result = new BooleanCircuit();
        try
        {
            result.addAllEdgesToCircuit(circuit, nodeMap, null);
        }
        catch(ForbiddenEdgeException e)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }

        // After the copy nodeMap must contain the gate; otherwise the run aborts.
        CircuitNode resultNode = (CircuitNode)nodeMap.get(node);
        if(resultNode == null)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }

        // Iterates over a snapshot because the loop removes edges between these predecessors and
        // the gate's copy.
        for(Iterator it = (new LinkedList(resultNode.getPredecessors()))
                .iterator(); it.hasNext();)
        {
            CircuitNode curNode = (CircuitNode)it.next();
            // Orange marks every former input of the removed gate in the drawings.
            result.setNodeColor(curNode, Color.ORANGE);
            // A predecessor without predecessors of its own gets a buffer named after it with
            // _buff between it and the gate, so it still has a successor once the gate is removed.
            if(curNode.getPredCount() == 0)
            {
                String newName = result.generateUniqueNodeName(curNode
                        .getName()
                        + "_buff");
                CircuitBufferNode newBufferNode = new CircuitBufferNode(newName);
                try
                {
                    result.addEdge(curNode, newBufferNode);
                    result.addEdge(newBufferNode, resultNode);

                }
                catch(ForbiddenEdgeException e)
                {
                    throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                }
                // The direct edge is removed, so this predecessor now reaches the gate only
                // through its buffer.
                result.removeEdge(curNode, resultNode);
            }
        }
        // The gate's copy is removed last, after the loop above has used its predecessor edges.
        result.removeNode(resultNode);
        return result;
    }

    /**
     * Builds a copy of <code>circuit</code> without <code>node</code>, in
     * which the successors of <code>node</code> are fed by a constant false
     * node, and adds copies of all gates depending on <code>node</code> which
     * are fed by a constant true node.
     * 
     * @param circuit
     *            the circuit to cofactor.
     * @param node
     *            the gate to cofactor.
     * @param nodeMap
     *            <code>Map</code> which will map nodes in <code>circuit</code> to
     *            the new nodes, which will be contained in the returned
     *            <code>BooleanCircuit</code>.
     * @param outputMap
     *            <code>Map</code> which will map <code>node</code> and the
     *            gates depending on it to their copies fed by the true node.
     * @return the cofactored <code>BooleanCircuit</code>
     */
    private BooleanCircuit buildCofactorCircuit(BooleanCircuit circuit,
            CircuitNode node, Map nodeMap, Map outputMap)
    {
        // nodeMap receives every original node except the gate mapped to its copy, which forms the
        // 0-cofactor part.
        BooleanCircuit cofactoredCircuit = buildCircuitWithoutNode(circuit,
                node, nodeMap);

        // y is a fresh node with no inputs; trueNode = y OR NOT y is constant 1 and falseNode = y
        // AND NOT y is constant 0, so the constants are built from gates alone.
        String newName = cofactoredCircuit.generateUniqueNodeName("y");
        CircuitNode yNode = new CircuitNode(newName);
        newName = cofactoredCircuit.generateUniqueNodeName("yNeg");
        CircuitNOTNode yNegNode = new CircuitNOTNode(newName);
        newName = cofactoredCircuit.generateUniqueNodeName("trueNode");
        CircuitORNode trueNode = new CircuitORNode(newName);
        newName = cofactoredCircuit.generateUniqueNodeName("falseNode");
        CircuitANDNode falseNode = new CircuitANDNode(newName);

        try
        {
            cofactoredCircuit.addEdge(yNode, yNegNode);
            cofactoredCircuit.addEdge(yNode, trueNode);
            cofactoredCircuit.addEdge(yNegNode, trueNode);
            cofactoredCircuit.addEdge(yNode, falseNode);
            cofactoredCircuit.addEdge(yNegNode, falseNode);

            // Pass 0 wires the 0-cofactor into the copied circuit; pass 1 adds a separate
            // 1-cofactor copy of the gate's cone.
            for(int i = 0; i <= 1; i++)
            {// i=0 means 0-cofactor, i=1 means 1-cofactor
                if(i == 0)
                {
                    // Each successor copy that lost its input from the removed gate now reads
                    // falseNode instead, over an edge marked red.
                    Iterator it = node.getSuccessors().iterator();
                    for(; it.hasNext();)
                    {
                        CircuitNode succNode = (CircuitNode)it.next();

                        CircuitEdge edge = new CircuitEdge(falseNode, (CircuitNode)nodeMap
                                .get(succNode));
                        cofactoredCircuit.addEdge(edge);

                        cofactoredCircuit.setEdgeColor(edge, Color.RED);

                    }
                }
                else
                {
                    Iterator it = circuit.nodeIteratorTopologicalFromInputs();
                    // skip all nodes up to and including node
                    while(it.hasNext() && !(((CircuitNode)it.next()).equals(node)))
                    {
                    }
                    // The gate's value in the 1-cofactor is trueNode, and every node found to
                    // depend on it is added to outputMap below.
                    outputMap.put(node, trueNode);
                    // The topological order visits every predecessor before its successors, so a
                    // dependent predecessor is already in outputMap when its successors are
                    // checked; e.g. for g → a → b, a is copied first and b's copy then reads from
                    // a's copy.
                    while(it.hasNext())
                    {
                        CircuitNode succNode = (CircuitNode)it.next();
                        Iterator it2 = succNode.getPredecessors().iterator();

                        boolean changedPred = false;
                        // Scans all predecessors; a single dependent predecessor is enough to
                        // duplicate the node.
                        while(it2.hasNext())
                        {
                            CircuitNode predNode = (CircuitNode)it2.next();
                            if(outputMap.containsKey(predNode))
                                changedPred = true;
                        }
                        if(changedPred)
                        {

                            // The copy has the same gate type and a fresh unique name derived from
                            // the original name.
                            CircuitNode newNode = succNode.createNodeOfSameType(cofactoredCircuit
                                    .generateUniqueNodeName(succNode
                                            .getName()));
                            outputMap.put(succNode, newNode);

                            it2 = succNode.getPredecessors().iterator();
                            while(it2.hasNext())
                            {
                                CircuitNode predNode = (CircuitNode)it2
                                        .next();
                                boolean colorisable = true;

                                CircuitEdge edge;

                                // An input taken from the gate itself becomes an edge from
                                // trueNode.
                                if(predNode.equals(node))
                                {

                                    edge = new CircuitEdge(trueNode, newNode);

                                }
                                else
                                {

                                    CircuitNode newPredNode;
                                    // A predecessor that does not depend on the gate is shared,
                                    // and the copy reads its 0-cofactor node over an uncolored
                                    // edge. A dependent predecessor's 1-cofactor copy is used
                                    // instead, and the matching edge in the 0-cofactor part is
                                    // marked red.
                                    if((newPredNode = (CircuitNode)outputMap
                                            .get(predNode)) == null)
                                    {
                                        newPredNode = (CircuitNode)nodeMap
                                                .get(predNode);
                                        colorisable = false;
                                    }
                                    else
                                        cofactoredCircuit.setEdgeColor(
                                                (CircuitNode)nodeMap
                                                        .get(predNode),
                                                (CircuitNode)nodeMap
                                                        .get(succNode),
                                                Color.RED);

                                    edge = new CircuitEdge(newPredNode,
                                            newNode);
                                }
                                cofactoredCircuit.addEdge(edge);
                                if(colorisable)
                                {
                                    cofactoredCircuit.setEdgeColor(edge,
                                            Color.GREEN);
                                }

                            }
                            // Green marks the 1-cofactor copy, and red marks the node's 0-cofactor
                            // counterpart.
                            cofactoredCircuit.setNodeColor(newNode,
                                    Color.GREEN);
                            cofactoredCircuit.setNodeColor(
                                    (CircuitNode)nodeMap.get(succNode),
                                    Color.RED);
                        }
                    }
                }

            }
            // Colors the constants by role: red for the 0 source, green for the 1 source.
            cofactoredCircuit.setNodeColor(falseNode, Color.RED);
            cofactoredCircuit.setNodeColor(trueNode, Color.GREEN);
            return cofactoredCircuit;
        }
        catch(ForbiddenEdgeException e)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }

    }

    /**
     * Checks the satisfiability of the circuit with the external SAT solver.
     * 
     * @param circuit
     *            the circuit to check.
     * @param resultFormulaInputNodes
     *            the output node of the circuit followed by further nodes
     *            whose truth values are wanted.
     * @param solver
     *            the SAT solver program to run, or null for "picosat".
     * @return null, if the circuit is unsatisfiable, else a map of the nodes
     *         in <code>resultFormulaInputNodes</code> to their truth values.
     * @throws SolverFailedException
     */
    private Map solveWithSatSolver(BooleanCircuit circuit,
            ArrayList resultFormulaInputNodes, String solver) throws SolverFailedException
    {
        final String exportDir = System.getProperty("java.io.tmpdir");
        // The solver is started by program name, so the name must be found by the operating
        // system's program lookup.
        final String satSolver = (solver != null) ? solver : "picosat";

        Process process;
        File cnfFile;

        try
        {
            // The clause set is built from the root node at index 0; the provider below turns each
            // circuit node into a variable while the conversion runs.
            final QCNFClauseSet clauseSet = new QCNFClauseSet();
            final ListIterator prefixIterator = clauseSet
                    .prefixListIterator();
            final Map nodeToFormulaVar = new LinkedHashMap();
            circuit.toClauseSet(this.formulaManager, clauseSet,
                    (CircuitNode)resultFormulaInputNodes.get(0),
                    new VarProviderForCircuitToCNFTransform()
                    {

                        // Inputs become free variables, and other nodes become existential ones
                        // appended to the prefix, where a duplicate is kept only once. Each node's
                        // symbol is recorded so that its model value can be looked up later.
                        public Atom makeVar(String name,
                                CircuitNode sourceNode, boolean isInput)
                        {
                            QBFVariableSymbol varSymbol;
                            if(isInput)
                                varSymbol = new QBFFreeVarSymbol(name);
                            else
                            {
                                varSymbol = new QBFExVarSymbol(name);
                                try
                                {
                                    prefixIterator.add(varSymbol);
                                }
                                catch(DuplicatePrefixVariableException e)
                                {
                                    //ignored
                                }
                            }
                            nodeToFormulaVar.put(sourceNode, varSymbol);
                            return varSymbol.getVar();
                        }

                    });
            // Only atoms that occur in the clause set are numbered; their count is the DIMACS
            // variable count.
            final Set matrixVariables = clauseSet.atoms();
            final Map atomsToInt = this.formulaManager
                    .mapAtomsToConsecutiveInts(matrixVariables, false);
            final int varCount = matrixVariables.size();
            // Every call writes the same file in the temp folder and overwrites the previous
            // formula, so each solver run must finish before the next call writes it.
            cnfFile = new File(exportDir, "tmp.dimacs");
            try
            {
                BufferedWriter writer = new BufferedWriter(new FileWriter(
                        cnfFile));
                try
                {
                    // DIMACS header with the variable count and the clause count, e.g. p cnf 57
                    // 140.
                    writer.write("p cnf " + varCount + " "
                            + clauseSet.size());
                    writer.newLine();
                    this.formulaManager.exportDimacsMatrix(clauseSet,
                            writer, atomsToInt);

                }
                finally
                {
                    writer.close();
                }
            }
            catch(IOException e)
            {
                // The error is shown and turned into SolverFailedException, which
                // processCircuitFile counts as a timeout.
                this.ioManager.quickErrorOutput(e.getMessage());
                throw new SolverFailedException(e.getMessage());
            }

            try
            {
                // Passing an argument array hands the solver name and the file path over as two
                // arguments, even if the path contains spaces.
                process = Runtime.getRuntime().exec(new String[] {satSolver, cnfFile.getPath()});
            }
            catch(IOException e)
            {
                this.ioManager.quickErrorOutput(e.getMessage());
                throw new SolverFailedException(e.getMessage());
            }

            final Thread destroyer = new Thread()
            {
                public void run()
                {
                    try
                    {
                        process.waitFor();
                    }
                    catch(InterruptedException ex)
                    {
                        // interrupted after the time out, so kill the solver
                        process.destroy();
                    }
                }
            };
            destroyer.start();
            // Written only by the reader thread; the join on that thread below makes its content
            // visible here before parsing.
            final StringBuilder standOut = new StringBuilder();
            final Thread stdOutReader = new Thread()
            {
                public void run()
                {
                    InputStream in = process.getInputStream();
                    BufferedReader bufIn = new BufferedReader(
                            new InputStreamReader(in));
                    try
                    {
                        String newLine;
                        // The loop ends at the end of the stream (readLine returns null), which
                        // a killed solver's stream reaches too; a read error also ends it.
                        while((newLine = bufIn.readLine()) != null)
                        {
                            standOut.append(newLine + "\n");
                        }
                    }
                    catch(IOException e)
                    {

                    }
                    finally
                    {
                        try
                        {
                            bufIn.close();
                        }
                        catch(IOException e)
                        {
                            //silently ignore an error here...
                        }
                    }
                }
            };
            stdOutReader.start();

            // Drains standard error so the solver cannot stall on a full pipe; the loop ends only
            // when it finds the interruption flag set.
            Thread errorReader = new Thread()
            {
                public void run()
                {
                    InputStream errorIn = process.getErrorStream();
                    try
                    {
                        while(true)
                        {

                            try
                            {
                                errorIn.read();
                            }
                            catch(IOException e)
                            {

                            }

                            if(this.isInterrupted())
                                break;
                        }
                    }
                    finally
                    {
                        try
                        {
                            errorIn.close();
                        }
                        catch(IOException e)
                        {
                            //silently ignore an error here...
                        }
                    }
                }
            };

            errorReader.start();
            // Stays -1 if exitValue throws, which then leads to SolverFailedException.
            int exitValue = -1;
            try
            {
                // Waits at most 660000 ms (11 minutes) for the solver; interrupting the destroyer
                // afterwards makes it call destroy if the process is still running, so exitValue
                // then gives the killed solver's code or throws IllegalThreadStateException, and
                // the call ends in SolverFailedException.
                destroyer.join(660000);
                destroyer.interrupt();
                // The stdout reader ends at the end of the stream, so it is waited for before the
                // model is read; the error reader only stops at an interruption check.
                stdOutReader.join();
                errorReader.interrupt();
                try
                {
                    exitValue = process.exitValue();
                    // Exit code 20 is the usual SAT solver code for unsatisfiable and 10 for
                    // satisfiable; any other code falls through to SolverFailedException.
                    if(exitValue == 20)
                    {
                        return null;
                    }
                    else if(exitValue == 10)
                    {
                        Map truthAssignment = new HashMap();
                        String[] outputLines = standOut.toString().split(
                                "\n");
                        StringBuilder truthValues = new StringBuilder();

                        // Model literals come on lines starting with "v "; they are joined with a
                        // space after each line, e.g. "v 1 -2" and "v 3 0" give "1 -2 3 0 ".
                        for(int i = 0; i < outputLines.length; i++)
                        {
                            String line = outputLines[i];
                            if(line.startsWith("v "))
                            {
                                truthValues.append(line.substring(2) + " ");
                            }
                        }

                        // Each listed node is mapped through its symbol to its DIMACS number; a
                        // node without a symbol or number aborts the run.
                        for(int i = 0; i < resultFormulaInputNodes.size(); i++)
                        {
                            CircuitNode circNode = (CircuitNode)resultFormulaInputNodes
                                    .get(i);
                            QBFVariableSymbol qbfSymb = (QBFVariableSymbol)nodeToFormulaVar
                                    .get(circNode);
                            if(qbfSymb == null)
                            {
                                throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                            }
                            Integer varId = (Integer)atomsToInt.get(qbfSymb
                                    .getVar());
                            if(varId == null)
                            {
                                throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                            }

                            // A variable is false only if its negative literal followed by a space
                            // occurs; in "1 -2 3 0 " id 2 is false and ids 1 and 3 true. The space
                            // keeps "-1 " from matching the start of "-11 ", and a variable
                            // missing from the model counts as true.
                            String negativeString = "-" + varId + " ";

                            boolean truthValue = (truthValues
                                    .indexOf(negativeString) == -1);

                            truthAssignment.put(circNode, new Boolean(
                                    truthValue));
                        }
                        return truthAssignment;
                    }
                }
                catch(IllegalThreadStateException e)
                {
                }
            }
            catch(InterruptedException e)
            {
            }

            // Reached after another exit code, a process that had not yet ended, or an interrupted
            // wait.
            throw new SolverFailedException("");
        }
        catch(IncorrectGateUseException e)
        {
            // Gate-use and output errors during conversion abort the run.
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }
        catch(OutputNotFoundException e)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }
    }

    /**
     * Checks whether the learned function of <code>node</code> is equivalent
     * to the original gate.
     * 
     * @param circuit
     *            the circuit to check.
     * @param node
     *            the gate which was tested for specification inference.
     * @param definedCofactoredInputs
     *            maps the cofactored inputs of the original node relevant for
     *            learned specification to their truth values, or null.
     * @param nodesForClauseExtraction
     *            maps nodes of <code>circuit</code> to the corresponding nodes
     *            which were used to build the learningCircuit for
     *            <code>node</code>.
     * @param positiveCircuit
     *            a copy of <code>circuit</code> used for comparison.
     * @param outputGates
     *            mapping of the nodes of <code>circuit</code> to their copies
     *            in <code>positiveCircuit</code>.
     * @param display
     *            true, if the check circuit shall be displayed.
     * @return true, if the learned function is equivalent to the gate.
     */
    private boolean checkEquivalence(BooleanCircuit circuit,
            CircuitNode node, Map definedCofactoredInputs,
            Map nodesForClauseExtraction, BooleanCircuit positiveCircuit,
            Map outputGates, String solver, IODocument doc, boolean display)
            throws SolverFailedException
    {
        // oldNodeToNewMap receives each original node except the gate mapped to its copy in the
        // circuit under test.
        HashMap oldNodeToNewMap = new HashMap();
        BooleanCircuit circuitToTest = buildCircuitWithoutNode(circuit,
                node, oldNodeToNewMap);
        try
        {

            CircuitNode conjunctionOfInputs;
            // The replacement gate carries the original name: OR for an empty map, AND otherwise,
            // including null.
            if((definedCofactoredInputs != null)
                    && definedCofactoredInputs.isEmpty())
                conjunctionOfInputs = new CircuitORNode(node.getName());
            else
                conjunctionOfInputs = new CircuitANDNode(node.getName());

            // The replacement feeds every successor copy that lost its input from the removed
            // gate.
            for(Iterator it = node.getSuccessors().iterator(); it.hasNext();)
            {
                CircuitNode succ = (CircuitNode)it.next();
                CircuitNode tempNode = (CircuitNode)oldNodeToNewMap.get(succ);
                circuitToTest.addEdge(conjunctionOfInputs, tempNode);
            }
            circuitToTest.setNodeColor(conjunctionOfInputs, Color.CYAN);

            // With a non-empty map, only predecessors whose learning-circuit copy is a key feed
            // the gate, each as a literal: true feeds the input, false its negation. With a null
            // or empty map only the first predecessor p is used, fed both negated and plain:
            // AND(NOT p, p) is constant false for null, and OR(NOT p, p) constant true for empty.
            for(Iterator it = node.getPredecessors().iterator(); it
                    .hasNext();)
            {
                CircuitNode wholeCofactoredNode = (CircuitNode)it.next();
                Boolean negatedInput = null;
                if(definedCofactoredInputs != null)
                    negatedInput = (Boolean)definedCofactoredInputs
                            .get(nodesForClauseExtraction
                                    .get(wholeCofactoredNode));
                if((negatedInput != null)
                        || (((definedCofactoredInputs == null) || definedCofactoredInputs
                                .isEmpty()) && (conjunctionOfInputs
                                .getPredCount() == 0)))
                {
                    CircuitNode cofactoredNode = (CircuitNode)oldNodeToNewMap
                            .get(wholeCofactoredNode);
                    if((negatedInput == null) || !negatedInput.booleanValue())
                    {
                        // The negation is a new NOT node named after the predecessor with _neg.
                        String newName = circuitToTest
                                .generateUniqueNodeName(cofactoredNode
                                        .getName()
                                        + "_neg");
                        CircuitNode newNode = new CircuitNOTNode(newName);
                        circuitToTest.addEdge(cofactoredNode, newNode);

                        cofactoredNode = newNode;
                    }
                    circuitToTest.addEdge(cofactoredNode, conjunctionOfInputs);

                    if((definedCofactoredInputs == null)
                            || definedCofactoredInputs.isEmpty())
                    {
                        circuitToTest.addEdge((CircuitNode)oldNodeToNewMap
                                .get(wholeCofactoredNode),
                                conjunctionOfInputs);
                    }
                }
            }

            // A replacement without inputs means no predecessor matched a key of the map; the run
            // aborts.
            if(conjunctionOfInputs.getPredCount() == 0)
            {
                throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
            }

            // Seeds the reference copy with this circuit's inputs, so both circuits read the same
            // input variables.
            Map inputMap = new HashMap();
            for(Iterator it = circuit.getInputs().iterator(); it.hasNext();)
            {
                CircuitNode input = (CircuitNode)it.next();
                inputMap.put(outputGates
                        .get(input), oldNodeToNewMap.get(input));
            }

            circuitToTest.addAllEdgesToCircuit(positiveCircuit, inputMap,
                    Color.BLUE);

            // finalOR is true when any output of the tested circuit differs from the reference;
            // unlike in the learning circuit, every output is compared.
            CircuitORNode finalORNode = new CircuitORNode(circuitToTest
                    .generateUniqueNodeName("finalOR"));

            for(Iterator it = circuit.getOutputs().iterator(); it.hasNext();)
            {
                CircuitNode output = (CircuitNode)it.next();

                String newName = circuitToTest.generateUniqueNodeName("NEQC_1");
                CircuitXORNode notEquiValenceCheckingGate = new CircuitXORNode(
                        newName);
                circuitToTest.addEdge((CircuitNode)oldNodeToNewMap
                        .get(output), notEquiValenceCheckingGate);
                circuitToTest.addEdge((CircuitNode)inputMap
                        .get(outputGates.get(output)),
                        notEquiValenceCheckingGate);

                circuitToTest.addEdge(notEquiValenceCheckingGate,
                        finalORNode);

            }
            ArrayList inputs = new ArrayList(1);
            inputs.add(finalORNode);

            if(display)
            {
                doc.appendString("Equivalence Checking Circuit\n\n",
                        "heading2");
                circuitToTest.output(doc);
                doc.appendString("\n\n", "output");
            }

            // Unsatisfiable means no input changes any output, so the replacement is equivalent; a
            // model is a counterexample.
            if(solveWithSatSolver(circuitToTest, inputs, solver) == null)
            {
                return true;
            }
            return false;
        }
        catch(ForbiddenEdgeException e)
        {
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        }
    }

} //QBFSpecLearnManagerExt
