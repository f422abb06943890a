package jalrolor.formula.circuit;

import java.util.Collection;
import java.util.Iterator;

import jalrolor.formula.Conj;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;

/** Class to represent a NAND gate.
 */

public class CircuitNANDNode extends CircuitOperatorNode
{

    public CircuitNANDNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "NAND";
    }

    
    /** Converts this NAND gate into a formula. If this gate has
     *  more than two inputs, they are connected to the resulting
     *  formula as if by left-associativity. It is also allowed
     *  for the gate to have exactly one input; no Conj is
     *  created in such a case but the formula returned by
     *  toFormula() of the input is negated. An
     *  IncorrectGateUseException is thrown if the gate has zero
     *  inputs.
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        Formula retFormula = null;
        // Without this check zero inputs would leave the value null before negation.
        if(inputFormulas.size() == 0)
            throw new IncorrectGateUseException("NAND gate without inputs");
        
        for(Iterator iter = inputFormulas.iterator(); iter.hasNext();)
        {
            Formula curr = (Formula)iter.next();
            // Each new input goes on the left: inputs a, b, c give Neg(Conj(c, Conj(b, a))).
            if(retFormula == null) retFormula = curr;
            else retFormula = Conj.make(curr, retFormula);
        }
        // A single negation wraps the whole conjunction; one input a gives Neg(a).
        return Neg.make(retFormula);
    }


    public CircuitNANDNode createNodeOfSameType(String name)
    {
        return new CircuitNANDNode(name);
    }

    
}
