package jalrolor.formula.circuit;

import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;
import org.jgraph.graph.Port;

import jalrolor.app.InternalException;
import jalrolor.formula.Atom;
import jalrolor.formula.Conj;
import jalrolor.formula.Disj;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;
import jalrolor.formula.PropConnFormulaManager;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.formula.prop.PropFormulaManager;
import jalrolor.formula.qbf.QBFFormulaManager;
import jalrolor.formula.qbf.QCNFClauseSet;
import jalrolor.io.GraphToolTipProvider;
import jalrolor.io.IODocument;
import jalrolor.io.importfilter.ImportException;
import jalrolor.sym.prop.PropAtomSymbol;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFFreeVarSymbol;

public class BooleanCircuit implements Iterable
{
    // Master sets of this graph's nodes
    HashSet nodes = new HashSet();
    private HashMap nodeColors = new HashMap();   // optional color for each node, may be null
    private HashSet inputs = new HashSet();
    private HashSet outputs = new HashSet();
    
    // Master set of this graph's edges
    HashSet edges = new HashSet();
    private HashMap edgeColors = new HashMap();   // optional color for each edge, may be null
    
    // Table of nodes by name
    private Map nodesByName = new HashMap();
    
    /**
     * This creates an empty circuit
     */
    public BooleanCircuit()
    {
    }
    
    /**
     * This constructor imports the circuit described in a BufferedReader stream.  The stream is
     *  analyzed in a particular text format.
     * @param aReader A buffered reader stream constructed with the desired input file
     * @param gateBasedFormat Whether the gate-based format (INPUT/OUTPUT lines and gate assignments) is used;
     *   false -> numbered node format
     * @exception ImportException If the circuit information described in the input file is not
     *   consistent enough to populate result object
     */
    public BooleanCircuit(BufferedReader aReader, boolean gateBasedFormat)
    {
        try
        {
            /* In the numbered node format, a line with letters defines a node:
             *     <node id> <node name> <node type> <number> <number>
             *   or gives another id to the last defined node:
             *     <id> <name> from <name of last defined node>
             *  A line of numbers only lists the ids of the predecessors of the last defined node.
             *  Any line beginning with a '*' followed by anything is treated as a comment
             */

            HashMap idNodeMap = new HashMap();
            int lineCount = 0;
            CircuitNode currentNode = null;
            try(Scanner scan = new Scanner(aReader))
            {
                while(scan.hasNextLine())
                {
                    ++lineCount;
                    
                    // Ignore comment lines in numbered node format
                    if( scan.hasNext("\\*.*") && !gateBasedFormat )
                    {
                        scan.nextLine();
                        continue;
                    }
                    
                    String lineText = scan.nextLine();
                    if( gateBasedFormat )
                        lineText = lineText.toLowerCase();
                    boolean parseSuccessful = false;
                    Scanner gateScanner = null;
                    try
                    {
                        if( gateBasedFormat )
                        {
                            // Parentheses, commas and whitespace all separate tokens, so "G3 =
                            // AND(G1, G2)" yields G3, =, and, G1, G2.
                            gateScanner = new Scanner(lineText).useDelimiter("[\\p{javaWhitespace}\\(\\)\\,]+");
                            
                            if( gateScanner.hasNext("input") )
                            {
                                // INPUT ( 8 ) directive
                                gateScanner.next();
                                String inputName;
                                // A repeated INPUT name makes put return the earlier node and the
                                // line fails.
                                if( gateScanner.hasNext() && !(inputName = gateScanner.next()).trim().isEmpty()
                                    && idNodeMap.put(inputName, createNode(inputName, "inpt")) == null )
                                    parseSuccessful = true;
                            }
                            else if( gateScanner.hasNext("output") )
                            {
                                // OUTPUT ( 8 ) directive; ignore
                                parseSuccessful = true;
                            }
                            else if( gateScanner.hasNext("#.*") )
                            {
                                // Single line comment; ignore
                                parseSuccessful = true;
                            }
                            else
                            {
                                String gateName;
                                if( !gateScanner.hasNext() || (gateName = gateScanner.next()).trim().isEmpty()
                                    || !gateScanner.hasNext("=") )
                                {
                                    parseSuccessful = false;
                                }
                                else
                                {
                                    gateScanner.next();
                                    
                                    // Create the gate node
                                    CircuitNode gateNode;
                                    if( !gateScanner.hasNext() || (gateNode = createNode(gateName, gateScanner.next())) == null
                                        || idNodeMap.put(gateName, gateNode) != null || !gateScanner.hasNext() )
                                        parseSuccessful = false;
                                    else
                                    {
                                        try
                                        {
                                            parseSuccessful = true;
                                            while( parseSuccessful && gateScanner.hasNext() )
                                            {
                                                String predecessorName;
                                                if( (predecessorName = gateScanner.next()).trim().isEmpty() )
                                                    parseSuccessful = false;
                                                else
                                                {
                                                    // Add edge from predecessor to this gate
                                                    CircuitNode predNode;
                                                    // Operands must be defined on an earlier line;
                                                    // forward references fail the line.
                                                    if( (predNode = (CircuitNode)idNodeMap.get(predecessorName)) != null )
                                                        addEdge(predNode, gateNode);
                                                    else
                                                        parseSuccessful = false;
                                                }
                                            }
                                            if( !parseSuccessful || gateScanner.hasNext() )
                                                parseSuccessful = false;
                                        }
                                        catch(ForbiddenEdgeException feExc)
                                        {
                                            throw new ImportException(feExc.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            gateScanner = new Scanner(lineText);
                            
                            if( gateScanner.hasNextInt() )
                            {
                                final int currentId = gateScanner.nextInt();
                                
                                // Lines with letters define nodes; lines of numbers only define connections
                                if( lineText.matches(".*[a-zA-Z].*") )
                                {
                                    // An id can be defined only once; reusing one fails the line.
                                    if( gateScanner.hasNext() && !idNodeMap.containsKey(Integer.toString(currentId)) )
                                    {
                                        String gateName = gateScanner.next();
                                        
                                        if( gateScanner.hasNext() )
                                        {
                                            String gateTypeString = gateScanner.next().toLowerCase();
                                            
                                            if( gateTypeString.equals("from") )
                                            {
                                                if( gateScanner.hasNext() )
                                                {
                                                    String fromNodeName = gateScanner.next();
                                                    // A "from" line may only alias the node defined most
                                                    // recently, by its exact name.
                                                    if( currentNode != null && fromNodeName.equals(currentNode.getName()) )
                                                    {
                                                        idNodeMap.put(Integer.toString(currentId), currentNode);
                                                        parseSuccessful = true;
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                if( gateScanner.hasNextInt() )
                                                {
                                                    gateScanner.nextInt(); // ignored
                                                    if( gateScanner.hasNextInt() )
                                                    {
                                                        gateScanner.nextInt(); // ignored
                                                        
                                                        // Create the node
                                                        CircuitNode gateNode;
                                                        if( (gateNode = createNode(gateName, gateTypeString)) != null )
                                                        {
                                                            idNodeMap.put(Integer.toString(currentId), gateNode);
                                                            currentNode = gateNode;
                                                            parseSuccessful = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                else   // No letters in line; connectivity specification line
                                {
                                    // A connectivity line before any node definition fails.
                                    if( currentNode != null )
                                    {
                                        CircuitNode predNode;
                                        // The first number was already read as currentId; here it
                                        // is the first predecessor id.
                                        if( (predNode = (CircuitNode)idNodeMap.get(Integer.toString(currentId))) != null )
                                        {
                                            try
                                            {
                                                parseSuccessful = true;
                                                
                                                // Add edge from predecessor to this gate
                                                addEdge(predNode, currentNode);
                                                
                                                while( parseSuccessful && gateScanner.hasNextInt() )
                                                {
                                                    // Add edge from predecessor to this gate
                                                    if( (predNode = (CircuitNode)idNodeMap.get(Integer.toString(gateScanner.nextInt()))) != null )
                                                        addEdge(predNode, currentNode);
                                                    else
                                                        parseSuccessful = false;
                                                }
                                                if( !parseSuccessful || gateScanner.hasNext() )
                                                    parseSuccessful = false;
                                            }
                                            catch(ForbiddenEdgeException feExc)
                                            {
                                                throw new ImportException(feExc.getMessage());
                                            }
                                        }
                                    }
                                }
                            }                            
                        }
                    }
                    finally
                    {
                        if( gateScanner != null )
                            gateScanner.close();
                    }
                    
                    // Every line, including a blank one, must parse or the whole import stops with
                    // the line number.
                    if( !parseSuccessful )
                        throw new ImportException("Invalid input file format (line "+lineCount+")");
                }
            }
        }
        catch(Throwable thrown)
        {
            // Every failure, including ImportException and the exceptions from Scanner, leaves the
            // constructor unchanged and undeclared through rethrow.
            throw rethrow(thrown);
        }
    }
    
    /**
     * This removes a node from this BooleanCircuit.  This node will be removed from the sets of inputs and
     *  outputs automatically.  All incoming and outgoing edges of this node will be removed as well.
     *  If the requested node does not exist in this BooleanCircuit, false is returned.
     * @param gNode The node to be removed
     * @return True if the node existed and was removed; false otherwise
     */
    public boolean removeNode(CircuitNode gNode)
    {
        if( !nodes.contains(gNode) )
            return false;   // Node was not found in this circuit
        
        // Disconnect any predecessors, if present
        Iterator predIter;
        // Copies the neighbour lists because removeEdge changes them during the loop, and may
        // remove gNode itself once it becomes isolated.
        for( predIter = new ArrayList(gNode.getPredecessors()).iterator(); predIter.hasNext(); )
        {
            CircuitNode predNode = (CircuitNode)predIter.next();
            removeEdge(predNode, gNode);
        }
        
        // Disconnect any successors, if present
        Iterator succIter;
        for( succIter = new ArrayList(gNode.getSuccessors()).iterator(); succIter.hasNext(); )
        {
            CircuitNode succNode = (CircuitNode)succIter.next();
            removeEdge(gNode, succNode);
        }
        
        // Remove node
        nodes.remove(gNode);
        // Every node in the circuit is expected to be listed under its name by addEdge.
        Set theSet = (Set)nodesByName.get(gNode.getName());
        if( theSet == null )
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);   // Node was not found in the table of nodes by name
        theSet.remove(gNode);

        nodeColors.remove(gNode);
        inputs.remove(gNode);
        outputs.remove(gNode);
        return true;
    }
    
    /**
     * This adds an edge to this circuit.  If either endpoint does not exist in this circuit it is
     *  added to the appropriate sets.  This method throws an exception if the given edge would violate
     *  a structural requirement of this circuit type (e.g. non-operator, buffer and NOT nodes may have
     *  only one predecessor).
     * @param aEdge The edge to add
     * @exception ForbiddenEdgeException If the given edge is not allowed for any reason
     */
    public void addEdge(CircuitEdge aEdge) throws ForbiddenEdgeException
    {
        try
        {
            CircuitNode startNode = aEdge.getStart();
            CircuitNode endNode = aEdge.getEnd();

            // Check that start and end nodes are not null
            if( (startNode == null) || (endNode == null) )
                throw new ForbiddenEdgeException("Edge start or end nodes may not be null");
            
            // Self loops are not allowed
            if( startNode.equals(endNode) )
                throw new ForbiddenEdgeException("Edges from a node to itself are not allowed");
            
            // Check if the endNode is allowed to have more predecessors
            if( !(endNode instanceof CircuitOperatorNode) && (endNode.getPredCount() != 0) )
                throw new ForbiddenEdgeException("Non-operator node "+endNode.getName()+" "+"cannot have more than one incoming edge");
            // Buffer and NOT nodes are operator nodes, so they need their own one-predecessor
            // checks beyond the non-operator rule above.
            if( endNode instanceof CircuitBufferNode && (endNode.getPredCount() != 0) )
                throw new ForbiddenEdgeException("Buffer node "+endNode.getName()+" "+"cannot have more than one incoming edge");
            if( endNode instanceof CircuitNOTNode && (endNode.getPredCount() != 0) )
                throw new ForbiddenEdgeException("NOT node "+endNode.getName()+" "+"cannot have more than one incoming edge");
            
            // Add the startNode to the master list if necessary
            if( nodes.add(startNode) )
            {
                Set theSet = (Set) nodesByName.get(startNode.getName());
                if( theSet == null )
                {
                    theSet = new HashSet();
                    nodesByName.put(startNode.getName(), theSet);
                }
                theSet.add(startNode);

                inputs.add(startNode);
            }
            else
                outputs.remove(startNode);
            // Add the endNode to the master list if necessary
            if( nodes.add(endNode) )
            {
                Set theSet = (Set) nodesByName.get(endNode.getName());
                if( theSet == null )
                {
                    theSet = new HashSet();
                    nodesByName.put(endNode.getName(), theSet);
                }
                theSet.add(endNode);

                outputs.add(endNode);
            }
            else
                inputs.remove(endNode);
            
            // Connect the two nodes
            startNode.addSuccessor(endNode);
            boolean didConnect = endNode.addPredecessor(startNode);
            
            // The edge object is stored only when the nodes were not connected yet; adding the
            // same pair twice keeps one edge, but the input and output sets are still updated.
            if( didConnect )   // Nodes not already connected
                edges.add(aEdge);
        }
        catch(Throwable thrown)
        {
            // ForbiddenEdgeException and unchecked exceptions pass out unchanged through rethrow.
            throw rethrow(thrown);
        }
    }   // addEdge(CircuitEdge)

    /**
     * Convenience member for add an edge without building it
     * @param gStartNode The start of the new edge.
     * @param gEndNode The end of the new edge.
     */
    public void addEdge(CircuitNode gStartNode, CircuitNode gEndNode) throws ForbiddenEdgeException
    {
        addEdge(new CircuitEdge(gStartNode, gEndNode));
    }
    
    /**
     * This removes an edge from this BooleanCircuit (removes references of endpoint nodes to each other).  If
     *  the given edge is adjacent to a node which becomes unused (no other incoming or outgoing edges),
     *  that node is removed as well.
     * @param gEdge The edge to remove
     * @return True if the edge existed and was removed; false otherwise
     */
    public boolean removeEdge(CircuitEdge gEdge)
    {
        boolean edgeRemoved = false;
        
        CircuitNode startNode = gEdge.getStart();
        CircuitNode endNode = gEdge.getEnd();

        // Check that both edge vertices exist in the vertex set
        if( nodes.contains(startNode) && nodes.contains(endNode) )
            edgeRemoved = edges.remove(gEdge);
        else
            return false;   //  Edge does not exist in this circuit
        
        if( !edgeRemoved )
            return false;   //  Edge does not exist in this circuit
        
        edgeColors.remove(gEdge);
        
        // remove the end node from the start node's successors
        boolean didDisconnectSucc = startNode.removeSuccessor(endNode);
        
        // remove the start node from the end node's predecessors
        boolean didDisconnectPred = endNode.removePredecessor(startNode);
        
        // Edge set and node links must agree; an edge in the set with no matching link is an
        // internal inconsistency.
        if( !didDisconnectSucc || !didDisconnectPred )
            throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
        
        // Move this node to the outputs if it lost all its successors
        if( startNode.getSuccCount() == 0 )
        {
            outputs.add(startNode);
            if( startNode.getPredCount() == 0 )
                removeNode(startNode);      // This new output was also previously already an input
        }
        // Move this node to the inputs if it lost all its predecessors
        if( endNode.getPredCount() == 0 )
        {
            inputs.add(endNode);
            if( endNode.getSuccCount() == 0 )
                removeNode(endNode);      // This new input was also previously already an output
        }
        
        return true;
    }
    
    /**
     * Convenience member for removing an edge without building it
     * @param gStartNode The start of the edge to remove.
     * @param gEndNode The end of the edge to remove.
     */
    public boolean removeEdge(CircuitNode gStartNode, CircuitNode gEndNode)
    {
        return removeEdge(new CircuitEdge(gStartNode, gEndNode));
    }
    
    /**
     * This removes all outputs in this circuit except for the single given node
     * @param outNode The output node to preserve
     */
    public void removeAllButOneOutputs(CircuitNode outNode) throws OutputNotFoundException
    {
        if( !outputs.contains(outNode) )
            throw new OutputNotFoundException("The given node is not an output of the circuit");
        // Removing a node can turn its predecessors into outputs, so the loop repeats until only
        // outNode is left. At least two outputs remain inside the loop, so the second next() after
        // skipping outNode always exists.
        while( outputs.size() > 1 )
        {
            Iterator iter = outputs.iterator();
            CircuitNode node = (CircuitNode)iter.next();
            if( node.equals(outNode) )
                node = (CircuitNode)iter.next();
            // removeNode may delete more than one node when neighbours become isolated.
            removeNode(node);
        }
    }
    
    /**
     * Sets the color in which this node is to be rendered, or null to use the default
     */
    public void setNodeColor(CircuitNode aNode, Color aColor)
    {
        // Colors are kept only for nodes and edges already in the circuit; setting a color on an
        // unknown one does nothing.
        if( nodes.contains(aNode) )
        {
            if( aColor != null )
                nodeColors.put(aNode, aColor);
            else
                nodeColors.remove(aNode);
        }
    }
    
    /**
     * Access this circuit node's color
     * @return The color in which this node is rendered, or null if default
     */
    public Color getNodeColor(CircuitNode aNode)
    {
        return (Color) nodeColors.get(aNode);
    }
    
    /**
     * Sets the color in which this edge is to be rendered, or null to use the default
     */
    public void setEdgeColor(CircuitEdge aEdge, Color aColor)
    {
        if( edges.contains(aEdge) )
        {
            if( aColor != null )
                edgeColors.put(aEdge, aColor);
            else
                edgeColors.remove(aEdge);
        }
    }
    
    /**
     * Sets the color in which this edge is to be rendered, or null to use the default
     */
    public void setEdgeColor(CircuitNode aStartNode, CircuitNode aEndNode, Color aColor)
    {
        setEdgeColor(new CircuitEdge(aStartNode, aEndNode), aColor);
    }
    
    /**
     * Access this edge's color
     * @return The color in which this edge is rendered, or null if default
     */
    public Color getEdgeColor(CircuitEdge aEdge)
    {
        return (Color) edgeColors.get(aEdge);
    }
    
    /**
     * An optional function to output a circuit to a given IO document
     */
    public void output(IODocument aDoc)
    {
        // Build the model and the node-port map
        GraphModel theGraphModel = new DefaultGraphModel();
        HashMap thePortMap = new HashMap(nodes.size());
        Iterator iter;
            
        // Find the longest node name
        int maxActualNodeLabelLength = 1;
        for( iter = nodes.iterator(); iter.hasNext(); )
        {
            final CircuitNode node = (CircuitNode) iter.next();
            int curNodeNameLength = node.getName().length();
            if( curNodeNameLength > maxActualNodeLabelLength )
                maxActualNodeLabelLength = curNodeNameLength;
        }

        // Node labels must be resized to fit in node ovals. The longest name starts at 1 so this
        // never divides by zero when every name is empty or the circuit has no nodes.
        double nodeFontAdjustmentFactor = Math.max(0.9, Math.min(1.4, 300./(double)maxActualNodeLabelLength));  // magic numbers!
        final int nodeFontSize = (int)(GraphConstants.DEFAULTFONT.getSize() * nodeFontAdjustmentFactor);

        for( iter = nodes.iterator(); iter.hasNext(); )
        {
            // Create the cell for the current node
            CircuitNode node = (CircuitNode) iter.next();
            Map attr = new Hashtable();
            DefaultGraphCell cell = new DefaultGraphCell(node)
            {
                @Override
                public String toString()
                {
                    return node.toLabel();
                }
            };
            Map changesForThisCell = new HashMap();
            Font theFont = GraphConstants.getFont(changesForThisCell);
            theFont = theFont.deriveFont((float)nodeFontSize);
            GraphConstants.setFont(changesForThisCell, theFont);
            GraphConstants.setAutoSize(changesForThisCell, true);
            Color nodeColor = (Color) nodeColors.get(node);
            if( nodeColor == null )
                GraphConstants.setForeground(changesForThisCell, Color.BLACK);
            else
                GraphConstants.setForeground(changesForThisCell, nodeColor);
            attr.put(cell, changesForThisCell);
            // Add a port to the cell
            DefaultPort port = new DefaultPort();
            cell.add(port);
            // Ports are recorded per node so the edge pass can connect cells; all cells must be
            // inserted before any edge is added.
            thePortMap.put(node, port);
            
            // Insert the cell
            theGraphModel.insert(new Object[]{cell}, attr, null, null, null);
        }
                
        for( iter = nodes.iterator(); iter.hasNext(); )
        {
            // Get the i-th node
            CircuitNode curNode = (CircuitNode) iter.next();
            Port curNodePort = (Port) thePortMap.get(curNode);
            
            Iterator iter2;
            for( iter2 = curNode.getSuccessors().iterator(); iter2.hasNext(); )
            {
                Map attr2 = new Hashtable();
                CircuitNode succNode = (CircuitNode) iter2.next();
                Port succPort = (Port) thePortMap.get(succNode);
                DefaultEdge anEdge = new DefaultEdge();
                Map edgeFormatting = new HashMap();
                GraphConstants.setLineEnd(edgeFormatting, GraphConstants.ARROW_TECHNICAL);
                GraphConstants.setEndFill(edgeFormatting, true);
                // Looked up with a new CircuitEdge, so edge colors are found through CircuitEdge
                // equality, not object identity.
                Color edgeColor = (Color) edgeColors.get(new CircuitEdge(curNode, succNode));
                if( edgeColor == null )
                    GraphConstants.setLineColor(edgeFormatting, Color.BLACK);
                else
                    GraphConstants.setLineColor(edgeFormatting, edgeColor);
                attr2.put(anEdge, edgeFormatting);
                ConnectionSet cs = new ConnectionSet(anEdge, curNodePort, succPort);
                // Insert the Edge
                theGraphModel.insert(new Object[]{anEdge}, attr2, cs, null, null);
            }
        }
        
        aDoc.appendJGraph(theGraphModel, new JGraphHierarchicalLayout(), 
            new GraphToolTipProvider() {
                @Override
                public String getToolTipText(Object aItem)
                {
                    // Only some items are associated with any kind of tooltip
                    if ((aItem == null) || !(aItem instanceof DefaultGraphCell))
                        return null;
                    Object userObj = ((DefaultGraphCell)aItem).getUserObject();
                    if( !(userObj instanceof CircuitNode) )
                        return null;
                    CircuitNode aNode = (CircuitNode)userObj;
                    String tipText = aNode.getName();
                    if( aNode.getPredCount() > 0 )
                    {
                        tipText += "; FROM:";
                        for( Iterator iter = aNode.getPredecessors().iterator(); iter.hasNext(); )
                            tipText += " "+((CircuitNode)iter.next()).getName();
                    }
                    if( aNode.getSuccCount() > 0 )
                    {
                        tipText += "; TO:";
                        for( Iterator iter = aNode.getSuccessors().iterator(); iter.hasNext(); )
                            tipText += " "+((CircuitNode)iter.next()).getName();
                    }
                    return tipText;
                }
            }, 600, 400);
    }   // output(IODocument)
    
    public Set getEdges() { return Collections.unmodifiableSet(edges); }
    public int getEdgeCount() { return edges.size(); }
    public Set getNodes() { return Collections.unmodifiableSet(nodes); }
    public Set getInputs() { return Collections.unmodifiableSet(inputs); }
    public Set getOutputs() { return Collections.unmodifiableSet(outputs); }
    
    public int getNodeCount() { return nodes.size(); }
    public int getInputCount() { return inputs.size(); }
    public int getOutputCount() { return outputs.size(); }
    
    /**
     * @return The set of all nodes with the given name
     */
    public Set getNodesWithName(String name)
    {
        // Asking for an unknown name adds an empty set to the table; hasDuplicateNodeNames only
        // counts sets with more than one node, so these entries do not change its result.
        Set theSet = (Set) nodesByName.get(name);
        if( theSet == null )
        {
           theSet = new HashSet();
           nodesByName.put(name, theSet); 
        }
        return Collections.unmodifiableSet(theSet);
    }
    
    public String generateUniqueNodeName(String baseName)
    {
        String candidate = baseName;
        int tokNum = 1;
        // The counter starts at 2 for the first retry. Example: X is taken, so X_2; if X_2 is
        // taken, the part after the last "_" is replaced, giving X_3. A base name that already
        // contains "_" keeps its own suffix only on the first retry.
        while( getNodesWithName(candidate).size() > 0 )
        {
            tokNum++;
            // If the name candidate already has an appended number, skip to the
            //  next one, e.g. if X is a hit, try X_2; if X_2 is a hit, try X_3
            int lastLocOfDelim = (tokNum > 2 ? candidate.lastIndexOf("_") : -1);
            // A "_" at position 0 is treated as part of the name, not as a numeric suffix.
            if( (lastLocOfDelim != -1) && (lastLocOfDelim != 0) )
                candidate = candidate.substring(0, lastLocOfDelim) + "_" + tokNum;
            else
                candidate = candidate + "_" + tokNum;
        }
        return candidate;
    }
    
    /**
     * Checks whether any two nodes of this circuit share the same name.
     * @return True if the scan found two nodes with the same name, false otherwise
     */
    public boolean hasDuplicateNodeNames()
    {
        // Take a look at the size of all sets in the nodesByName map
        Iterator iter = nodesByName.values().iterator();
        while( iter.hasNext() )
        {
            Set theSet = (Set) iter.next();
            if( theSet != null && theSet.size() > 1 )
                return true;
        }
        return false;
    }
    
    /**
     * This translates this boolean circuit into a CNF propositional clause set.
     * @param aPFManager The propositional formula manager used for the translation
     * @param aOutput The desired output node
     * @return A CNF clause set corresponding to the boolean circuit and the
     *   chosen output node
     * @exception IncorrectGateUseException If this circuit uses an incorrect number of literals
     *   for a particular gate type in this circuit.
     * @exception OutputNotFoundException If the given output node is unknown
     */
    public CNFClauseSet toPropCNFClauseSet(final PropFormulaManager aPFManager, CircuitNode aOutput)
        throws IncorrectGateUseException, OutputNotFoundException
    {
        CNFClauseSet newClauseSet = new CNFClauseSet();
        
        // This provider ignores the node and the input flag, so every variable is a plain
        // propositional atom.
        toClauseSet(aPFManager, newClauseSet, aOutput, new VarProviderForCircuitToCNFTransform()
        {
            @Override
            public Atom makeVar(String varName, CircuitNode node, boolean isInput)
            {
                return new PropAtomSymbol(varName).getAtom();
            }
        });
        
        return newClauseSet;
    }   // toPropCNFClauseSet(PropFormulaManager, CircuitNode)
    
    /**
     * This translates this boolean circuit into a quantified CNF clause set.  Input variables
     *  are free, all other variables are existentially quantified.
     * @param aQFManager The QBF formula manager used for the translation
     * @param aOutput The desired output node
     * @return A quantified CNF clause set corresponding to the boolean circuit and the
     *   chosen output node
     * @exception IncorrectGateUseException If this circuit uses an incorrect number of literals
     *   for a particular gate type in this circuit.
     * @exception OutputNotFoundException If the given output node is unknown
     */
    public QCNFClauseSet toQCNFClauseSet(final QBFFormulaManager aQFManager, CircuitNode aOutput)
        throws IncorrectGateUseException, OutputNotFoundException
    {
        final QCNFClauseSet newClauseSet = new QCNFClauseSet();
        
        // Collect the existentially quantified variables to be added to the prefix
        final LinkedList existentialSymbols = new LinkedList();
        
        toClauseSet(aQFManager, newClauseSet, aOutput, new VarProviderForCircuitToCNFTransform()
        {
            @Override
            public Atom makeVar(String varName, CircuitNode node, boolean isInput)
            {
                // Input nodes become free variables; every other request adds an existential
                // symbol in call order.
                if( isInput )
                {
                    return new QBFFreeVarSymbol(varName).getVar();
                }
                QBFExVarSymbol exSymbol = new QBFExVarSymbol(varName);
                existentialSymbols.add(exSymbol);
                return exSymbol.getVar();
            }
        });
        
        // Add the existential symbols now
        ListIterator prefixPart = newClauseSet.prefixListIterator();
        for( Iterator iter = existentialSymbols.iterator(); iter.hasNext(); )
            prefixPart.add((QBFExVarSymbol)iter.next());
        
        return newClauseSet;
    }   // toQCNFClauseSet(QBFFormulaManager, CircuitNode)

    /**
     * @param aPCNFManager The formula manager used for the translation
     * @param destination The clause set object to be populated
     * @param outputNode The desired output node
     * @param anAtomProvider The object to use to generate variable atoms on request
     * @exception IncorrectGateUseException If this circuit uses an incorrect number of literals
     *   for a particular gate type in this circuit.
     * @exception OutputNotFoundException If the given output node is unknown
     */
    public void toClauseSet(final PropConnFormulaManager aPCNFManager, final CNFClauseSet destination, CircuitNode outputNode,
        VarProviderForCircuitToCNFTransform anAtomProvider) throws IncorrectGateUseException, OutputNotFoundException
    {
        // Only current outputs are accepted; a node with successors is rejected even if it is in
        // the circuit.
        if( !outputs.contains(outputNode) )
            throw new OutputNotFoundException("The given node is not an output of the circuit");
        HashSet varNames = new HashSet();
        HashSet inputVarNames = new HashSet();
        
        // Map each node to the atom representing its value
        HashMap gateFormulas = new HashMap();
        
        // Perform a topological sort on this circuit's nodes from inputs to outputs
        Iterator topoSortedNodeIterator = nodeIteratorTopologicalFromInputs();        
        while( topoSortedNodeIterator.hasNext() )
        {
            CircuitNode theNode = (CircuitNode) topoSortedNodeIterator.next();       // get next node
            Formula curFormula;
            if( !(theNode instanceof CircuitOperatorNode) )
            {
                if( theNode.getPredCount() != 0 )   // Non-input buffer
                {
                    // A non-operator node with a predecessor passes the predecessor's atom through
                    // unchanged; addEdge allows such a node at most one predecessor, so the first
                    // one is the only one.
                    curFormula = (Formula) gateFormulas.get((CircuitNode) theNode.getPredecessors().iterator().next());
                    // Topological order guarantees the predecessor was processed first; a null
                    // here means the ordering is broken.
                    if( curFormula == null )
                        throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                }
                else   // Input node
                {
                    // Input variables get the prefix "z_", gate outputs "y_"; varNames collects
                    // every name used in this call so generateUniqueName avoids collisions between
                    // nodes with the same name.
                    String inVar = aPCNFManager.generateUniqueName("z_"+theNode.getName(), varNames);
                    varNames.add(inVar);
                    inputVarNames.add(inVar);
                    curFormula = anAtomProvider.makeVar(inVar, theNode, true);
                }
            }
            else
            {
                LinkedList theSubformulas = new LinkedList();
                for( Iterator iter = theNode.getPredecessors().iterator(); iter.hasNext(); )
                {
                    // Get the output captured earlier for the given predecessor node
                    //  (processed earlier as we are going topological order)
                    Formula curOut = (Formula) gateFormulas.get((CircuitNode) iter.next());
                    if( curOut == null )
                        throw new InternalException(InternalException.CIRC_STRUCT_INVALID);
                    theSubformulas.add(curOut);
                }
                // generate the gate's formula
                curFormula = ((CircuitOperatorNode)theNode).toFormula(theSubformulas);
            }
            
            Atom curAtom;
            // When the gate formula is already a single atom no new variable or clauses are
            // needed; the node reuses that atom.
            if( curFormula instanceof Atom )
            {
                curAtom = (Atom)curFormula;
                // Request the variable again for this node
                anAtomProvider.makeVar(curAtom.getAtomSymbol().getName(), theNode,
                    inputVarNames.contains(curAtom.getAtomSymbol().getName()));
            }
            else
            {
                // Introduce a new variable for the result of the (non-atomic) formula
                String gateOutName = aPCNFManager.generateUniqueName("y_"+theNode.getName(), varNames);
                varNames.add(gateOutName);
                
                // Request a non-input variable
                curAtom = anAtomProvider.makeVar(gateOutName, theNode, false);
                
                // Now extract the CNF clause set as y <-> curFormula
                //  (-y | curFormula) & (-curFormula | y)
                destination.adoptClauses(aPCNFManager.toCNFClauseSet(Conj.make(Disj.make(Neg.make(curAtom), curFormula),
                    Disj.make(Neg.make(curFormula), curAtom))));
            }
            
            // The chosen output is asserted true with a unit clause; other outputs are encoded but
            // left unconstrained.
            if( theNode.equals(outputNode) )
            {
                CNFClause aClause = new CNFClause();
                aClause.addLiteral(new CNFLiteral(curAtom, true));
                destination.adoptClause(aClause);
            }
            
            // map node to its atom
            gateFormulas.put(theNode, curAtom);
        }
    }

    /**
     * @return A forward iterator to iterate over all edges of this circuit
     */
    public Iterator edgeIterator()
    {
        return new Iterator()
        {
            private Iterator edgeIterator = new ArrayList(edges).iterator();
            private CircuitEdge currentEdge = null;
            
            @Override
            public boolean hasNext()
            {
                return edgeIterator.hasNext();
            }

            @Override
            public CircuitEdge next()
            {
                currentEdge = (CircuitEdge) edgeIterator.next();
                return currentEdge;
            }

            @Override
            public void remove()
            {
                if( currentEdge == null )
                    throw new IllegalStateException();
                removeEdge(currentEdge);
            }
        };
    }

    /**
     * @return A forward iterator to iterate over all nodes of this circuit
     */
    @Override
    public Iterator iterator()
    {
        return new Iterator()
        {
            private Iterator nodeIterator = new ArrayList(nodes).iterator();
            private CircuitNode currentNode = null;
            private CircuitNode pendingNode = null;
            
            @Override
            public boolean hasNext()
            {
                while( pendingNode == null && nodeIterator.hasNext() )
                {
                    CircuitNode candidate = (CircuitNode) nodeIterator.next();
                    if( nodes.contains(candidate) )
                        pendingNode = candidate;
                }
                return pendingNode != null;
            }

            @Override
            public CircuitNode next()
            {
                if( !hasNext() )
                    throw new NoSuchElementException();
                currentNode = pendingNode;
                pendingNode = null;
                return currentNode;
            }

            @Override
            public void remove()
            {
                if( currentNode == null )
                    throw new IllegalStateException();
                removeNode(currentNode);
                if( pendingNode != null && !nodes.contains(pendingNode) )
                    pendingNode = null;
            }
        };
    }

    /**
     * @return An iterator which iterates over the nodes of this circuit such that for
     *  every node in the list, all of its predecessors appear prior in the list.
     */
    public Iterator nodeIteratorTopologicalFromInputs()
    {
        // Create a queue to use for BFS where the elements will be pushed forward once all their predecessors are visited
        final LinkedList queue = new LinkedList();
        final HashMap satisfiedPredCounts = new HashMap(nodes.size());
        
        // Initialize the BFS queue with all input nodes
        queue.addAll(inputs);
        
        // The queue and counts are shared state of this one iterator; changing the circuit while
        // iterating makes the counts stale.
        return new Iterator()
        {
            @Override
            public boolean hasNext()
            {
                if( !queue.isEmpty() )
                    return true;
                return false;
            }

            @Override
            public CircuitNode next()
            {
                // Remove and return the next ready node
                CircuitNode currentOutput = (CircuitNode)queue.removeFirst();
                
                // Recheck all successors and queue any whose predecessors are now all visited
                for( Iterator succIter = currentOutput.getSuccessors().iterator(); succIter.hasNext(); )
                {
                    CircuitNode curSucc = (CircuitNode)succIter.next();
                    
                    // Record one more visited predecessor
                    Integer predCount = (Integer) satisfiedPredCounts.get(curSucc);
                    if( predCount == null )
                        predCount = 0;
                    predCount = predCount + 1;
                    satisfiedPredCounts.put(curSucc, predCount);
                    
                    // See if the node is ready for processing
                    if( predCount > curSucc.getPredCount() )
                        throw new InternalException(InternalException.CIRC_CYCLE_DETECTED);
                    
                    if( predCount == curSucc.getPredCount() )   // Node is ready for processing
                        queue.addLast(curSucc);
                }
                return currentOutput;
            }

            @Override
            public void remove()
            {
                // Removal would invalidate the predecessor counts kept for the ordering.
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * This is a utility method to add copies of all edges (and their nodes) of another circuit into this
     *  circuit.  Nodes not yet in the correspondence map are created with a new name generated based on
     *  the old name.
     * @param aOtherCircuit The circuit whose nodes and edges will be copied
     * @param circuitCorrespondenceMap A map to fill with node correspondences
     * @param highlightColor If non-null, all nodes and edges added will be colored in the given color
     */
    public void addAllEdgesToCircuit(BooleanCircuit aOtherCircuit,
        Map circuitCorrespondenceMap, Color highlightColor) throws ForbiddenEdgeException
    {
        // Copy all edges
        for( Iterator edgeIter = aOtherCircuit.getEdges().iterator(); edgeIter.hasNext(); )
        {
            CircuitEdge curEdge = (CircuitEdge)edgeIter.next();
            CircuitNode firstNodeInEdge;
            CircuitNode secondNodeInEdge;
            CircuitNode startNode = curEdge.getStart();
            // Nodes already in the map are reused, so repeated calls or several edges on one node
            // share a single copy; new copies get names unique in this circuit.
            if( (firstNodeInEdge = (CircuitNode) circuitCorrespondenceMap.get(startNode)) == null )
            {
                // Create a node of the same type as the original node
                firstNodeInEdge = startNode.createNodeOfSameType(generateUniqueNodeName(startNode.getName()));
                
                // Map a correspondence between the old and new node
                circuitCorrespondenceMap.put(startNode, firstNodeInEdge);
            }
            CircuitNode endNode = curEdge.getEnd();
            if( (secondNodeInEdge = (CircuitNode) circuitCorrespondenceMap.get(endNode)) == null )
            {
                // Create a node of the same type as the original node
                secondNodeInEdge = endNode.createNodeOfSameType(generateUniqueNodeName(endNode.getName()));
            
                // Map a correspondence between the old and new node
                circuitCorrespondenceMap.put(endNode, secondNodeInEdge);
            }
            
            // Create a new edge and add it to this circuit
            CircuitEdge newEdge = new CircuitEdge(firstNodeInEdge, secondNodeInEdge);
            addEdge(newEdge);
            if( highlightColor != null )
            {
                // Colors are set after addEdge because setNodeColor and setEdgeColor ignore
                // anything not yet in the circuit.
                setNodeColor(firstNodeInEdge, highlightColor);
                setNodeColor(secondNodeInEdge, highlightColor);
                setEdgeColor(newEdge, highlightColor);
            }
        }
    }

    /**
     * This function creates a new node based on the given node "typecode".
     * @param aNodeName The desired node's name.
     * @param aNodeTypeName The desired type of node, as a name.
     * @return The newly created node, or null if the type name is unknown.
     */
    private static CircuitNode createNode(String aNodeName, String aNodeTypeName)
    {
        CircuitNode gshNewNode = null;
        // Type names are compared as given; the gate-based parser lower-cases the whole line and
        // the numbered parser lower-cases the type, so only lower-case names match. Unknown names
        // give null and the parser reports an invalid line.
        if( aNodeTypeName.equals("inpt") )
            gshNewNode = new CircuitNode(aNodeName);
        else if( aNodeTypeName.equals("and") )
            gshNewNode = new CircuitANDNode(aNodeName);
        else if( aNodeTypeName.equals("nand") )
            gshNewNode = new CircuitNANDNode(aNodeName);
        else if( aNodeTypeName.equals("or") )
            gshNewNode = new CircuitORNode(aNodeName);
        else if( aNodeTypeName.equals("nor") )
            gshNewNode = new CircuitNORNode(aNodeName);
        else if( aNodeTypeName.equals("xor") )
            gshNewNode = new CircuitXORNode(aNodeName);
        else if( aNodeTypeName.equals("xnor") )
            gshNewNode = new CircuitXNORNode(aNodeName);
        else if( aNodeTypeName.equals("not") )
            gshNewNode = new CircuitNOTNode(aNodeName);
        else if( aNodeTypeName.equals("buff") )
            gshNewNode = new CircuitBufferNode(aNodeName);
        return gshNewNode;
    }   // createNode(String, String)

    /**
     * Rethrows the given throwable unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Relies on unchecked generic erasure: the cast to T is not checked at run time, so
        // checked exceptions such as ImportException pass out of methods that do not declare them.
        // Callers write "throw rethrow(x)" so the compiler sees the statement end; the return
        // value is never produced.
        throw (T) thrown;
    }
}   // class BooleanCircuit
