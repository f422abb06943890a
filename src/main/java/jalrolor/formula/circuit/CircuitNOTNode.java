package jalrolor.formula.circuit;

import java.util.Collection;

import jalrolor.formula.Formula;
import jalrolor.formula.Neg;

/** Class to represent a NOT gate.
 */

public class CircuitNOTNode extends CircuitOperatorNode
{

    public CircuitNOTNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "NOT";
    }

    
    /** Converts this NOT gate into a formula. It is safe to
     *  return the negated input's formula as is for toFormula()
     *  of this gate. An IncorrectGateUseException is thrown if 
     *  the gate has zero or more than one input(s).
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        // Checking the size first means next() below always finds exactly one element.
        if(inputFormulas.size() != 1)
            throw new IncorrectGateUseException("Buffer gate with zero or more than one input(s)");
        
        // One input a gives Neg(a); no other operator is added.
        return Neg.make((Formula)inputFormulas.iterator().next());
    }


    public CircuitNOTNode createNodeOfSameType(String name)
    {
        return new CircuitNOTNode(name);
    }

    
}
