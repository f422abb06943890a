package jalrolor.formula.circuit;

import java.util.Collection;
import java.util.Iterator;

import jalrolor.formula.Conj;
import jalrolor.formula.Formula;

/** Class to represent an AND gate.
 */

public class CircuitANDNode extends CircuitOperatorNode
{

    /**
     * The name is passed through unchanged; only the gate type is fixed by this class.
     */
    public CircuitANDNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "AND";
    }

    
    /** Converts this AND gate into a formula. If this gate has
     *  more than two inputs, they are connected to the resulting
     *  formula as if by left-associativity. It is also allowed
     *  for the gate to have exactly one input; no Conj is
     *  created in such a case but the formula returned by toFormula()
     *  of the input is returned as it is. An IncorrectGateUseException
     *  is thrown if the gate has zero inputs.
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        Formula retFormula = null;
        // Without this check zero inputs would fall through the loop and return null.
        if(inputFormulas.size() == 0)
            throw new IncorrectGateUseException("AND gate without inputs");
        
        for(Iterator iter = inputFormulas.iterator(); iter.hasNext();)
        {
            Formula curr = (Formula)iter.next();
            // Each new input goes on the left of what has been built so far: inputs a, b, c give
            // Conj(c, Conj(b, a)).
            if(retFormula == null) retFormula = curr;
            else retFormula = Conj.make(curr, retFormula);
        }
        // With exactly one input, that input's formula comes back unwrapped.
        return retFormula;
    }


    public CircuitANDNode createNodeOfSameType(String name)
    {
        return new CircuitANDNode(name);
    }

    
}
