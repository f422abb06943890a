package jalrolor.formula.circuit;

import java.util.Collection;

import jalrolor.formula.Formula;

/** Class to represent a Buffer.
 */

public class CircuitBufferNode extends CircuitOperatorNode
{

    public CircuitBufferNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "Buffer";
    }

    
    /** Converts this Buffer gate into a formula. It is safe to
     *  return the input's formula as is for toFormula() of this
     *  gate. An IncorrectGateUseException is thrown if the gate
     *  has zero or more than one input(s).
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        // Checking the size first means next() below always finds exactly one element.
        if(inputFormulas.size() != 1)
            throw new IncorrectGateUseException("Buffer gates require exactly one input");
        
        // A buffer adds no operator, so the single input formula is returned itself.
        return (Formula)inputFormulas.iterator().next();
    }


    public CircuitBufferNode createNodeOfSameType(String name)
    {
        return new CircuitBufferNode(name);
    }

    
}
