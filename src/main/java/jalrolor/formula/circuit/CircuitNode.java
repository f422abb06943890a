package jalrolor.formula.circuit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Class to represent a node in a Circuit.
 */

public class CircuitNode
{
    /** The name of this circuit node. Set by the constructor. Can
     *  never be changed thereafter.
     */
    private final String name;


    /** The predecessor nodes as an ArrayList.
     */
    private ArrayList predecessors;


    /** The successor nodes as an ArrayList.
     */
    private ArrayList successors;


    /** Creates a new CircuitNode with a given name.
     */
    public CircuitNode(String name)
    {
        // Both lists start empty; the add methods below keep each one free of duplicates.
        predecessors = new ArrayList();
        successors = new ArrayList();
        this.name = name;
    }


    /** Gets the name of the node.
     */
    public String getName()
    {
        return name;
    }


    /** Gets the predecessors of this node as a List; the
     *  instance returned is immutable.
     */
    public List getPredecessors()
    {
        // The wrapper is a read-only view, so later edits to this node show through it.
        return Collections.unmodifiableList(predecessors);
    }


    /** Gets the count of predecessors of this node.
     */
    public int getPredCount()
    {
        return predecessors.size();
    }


    /** Gets the successors of this node as a List; the
     *  instance returned is immutable.
     */
    public List getSuccessors()
    {
        return Collections.unmodifiableList(successors);
    }


    /** Gets the count of successors of this node.
     */
    public int getSuccCount()
    {
        return successors.size();
    }


    /** Returns the input count of this node. This is equivalent
     *  to the predecessor count of the node.
     */
    public int getInputCount()
    {
        // Same value as getPredCount(); both read the predecessor list.
        return predecessors.size();
    }


    /** Returns the output count of this node. This is equivalent
     *  to the successor count of the node.
     */
    public int getOutputCount()
    {
        // Same value as getSuccCount(); both read the successor list.
        return successors.size();
    }


    /** Creates a new node of the same type (point in hierarchy)
     *  as this node and with the given name. Useful for copying
     *  CircuitNode instances.
     */
    public CircuitNode createNodeOfSameType(String name)
    {
        // Subclasses override this to keep their gate type. The new node has the given name and no
        // edges.
        return new CircuitNode(name);
    }


    /** Gives the string to use while labelling this node;
     *  by default, this is toString().
     */
    public String toLabel()
    {
        return toString();
    }


    /** Adds a node to predecessors. Returns false if the node
     *  was already a predecessor; otherwise, returns true.
     */
    final boolean addPredecessor(CircuitNode node)
    {
        // Search is linear and uses equals; CircuitNode does not override it, so this compares
        // identity.
        if(predecessors.contains(node))
            return false;

        // Only this node's list changes; the other node's successor list is left as it was.
        predecessors.add(node);
        return true;
    }


    /** Adds a node to successors. Returns false if the node
     *  was already a successor; otherwise, returns true.
     */
    final boolean addSuccessor(CircuitNode node)
    {
        if(successors.contains(node))
            return false;

        // Only this node's list changes; the other node's predecessor list is left as it was.
        successors.add(node);
        return true;
    }


    /** Removes a node from predecessors. Returns whether or not
     *  the given node actually was a predecessor.
     */
    final boolean removePredecessor(CircuitNode node)
    {
        // This resolves to remove(Object), which returns a boolean. The add methods allow no
        // duplicates, so the one match goes.
        return predecessors.remove(node);
    }


    /** Removes a node from successors. Returns whether or not
     *  the given node actually was a successor.
     */
    final boolean removeSuccessor(CircuitNode node)
    {
        // This resolves to remove(Object), which returns a boolean. The add methods allow no
        // duplicates, so the one match goes.
        return successors.remove(node);
    }


    /** Gets a string representation of this node. By default,
     *  this method simply returns the name of the node.
     */
    public String toString()
    {
        return name;
    }
    
}
