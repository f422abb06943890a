package jalrolor.formula.circuit;

import java.util.Collection;
import java.util.Iterator;

import jalrolor.formula.Conj;
import jalrolor.formula.Disj;
import jalrolor.formula.Formula;
import jalrolor.formula.Neg;

/** Class to represent an XNOR gate. XNOR(A, B) is A <==> B.
 */

public class CircuitXNORNode extends CircuitOperatorNode
{

    public CircuitXNORNode(String name)
    {
        super(name);
    }


    public String opToString()
    {
        return "XNOR";
    }

    
    /** Converts this XNOR gate into a formula. Only exactly two
     *  inputs are allowed for this gate; an
     *  IncorrectGateUseException is thrown otherwise.
     */
    public Formula toFormula(Collection inputFormulas)
	throws IncorrectGateUseException
    {
        // Checking the size first means the two next() calls below always succeed.
        if(inputFormulas.size() != 2)
            throw new IncorrectGateUseException("XNOR gates require exactly two inputs");
        
        Iterator iter = inputFormulas.iterator();
        Formula sub1 = (Formula)iter.next();
        Formula sub2 = (Formula)iter.next();
        
        // Builds (a AND b) OR (NOT a AND NOT b). This is symmetric, so iteration order does not
        // matter. Each input occurs twice.
        Formula retFormula = Disj.make(Conj.make(sub1, sub2), Conj.make(Neg.make(sub1), Neg.make(sub2)));

        return retFormula;
    }


    public CircuitXNORNode createNodeOfSameType(String name)
    {
        return new CircuitXNORNode(name);
    }

    
}
