package jalrolor.formula.circuit;

import java.util.Collection;
import java.util.Iterator;

import jalrolor.formula.Conj;
import jalrolor.formula.Disj;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;

/** Class to represent an XOR gate. XOR(A, B) is ~(A <==> B).
 */

public class CircuitXORNode extends CircuitOperatorNode
{

    public CircuitXORNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "XOR";
    }

    
    /** Converts this XOR gate into a formula. Only exactly two
     *  inputs are allowed for this gate; an
     *  IncorrectGateUseException is thrown otherwise.
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        // Checking the size first means the two next() calls below always succeed.
        if(inputFormulas.size() != 2)
            throw new IncorrectGateUseException("XOR gates require exactly two inputs");
        
        Iterator iter = inputFormulas.iterator();
        Formula sub1 = (Formula)iter.next();
        Formula sub2 = (Formula)iter.next();
        
        // Builds (a OR b) AND (NOT a OR NOT b): true only when exactly one input is true. Each
        // input occurs twice.
        Formula retFormula = Conj.make(Disj.make(sub1, sub2), Disj.make(Neg.make(sub1), Neg.make(sub2)));

        return retFormula;
    }


    public CircuitXORNode createNodeOfSameType(String name)
    {
        return new CircuitXORNode(name);
    }

    
}
