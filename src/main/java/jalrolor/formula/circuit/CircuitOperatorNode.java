package jalrolor.formula.circuit;

import java.util.Collection;

import jalrolor.formula.Formula;

/** An abstract class that represents a circuit node which also
 *  doubles up as a logical operator.
 */

public abstract class CircuitOperatorNode extends CircuitNode
{

    /** Creates a new CircuitOperatorNode with the given name.
     */
    public CircuitOperatorNode(String name)
    {
        // The name is stored by CircuitNode and cannot change afterwards.
        super(name);
    }


    /** Converts this operator into a string. Abstract; needs to
     *  be implemented by each descendant class.
     */
    public abstract String opToString();


    /** Converts this gate into a formula given the formulas that
     *  are produced at the inputs of this gate. Abstract; must
     *  be implemented by each descendant class.
     */
    public abstract Formula toFormula(Collection inputFormulas) throws IncorrectGateUseException;


    /** Creates a new node of the same type and with the given name.
     *  That is, an AND gate calls this method to create an AND gate
     *  with the given name, etc. Not implemented; being abstract,
     *  this class cannot be instantiated, so, thus does not need
     *  to provide an implementation of this method. Descendants of
     *  this class, though, MUST implement this method.
     */
    public abstract CircuitOperatorNode createNodeOfSameType(String name);
    

    /** Returns a label to be used for this node; this is the
     *  operator string.
     */
    public String toLabel()
    {
        // The label omits the node name, so two gates of the same type get the same label.
        return this.opToString();
    }


    /** Returns a string representation of this operator node.
     */
    public String toString()
    {
        // Node name plus operator: a node named g1 that is an AND gate prints as "g1 : AND".
        return super.toString() + " : " + this.opToString();
    }
    
}
