package jalrolor.formula.circuit;

/** A class to represent some not-allowed usage (such
 *  as number of inputs) of a Circuit gate.
 */

public class IncorrectGateUseException extends Exception
{
    
    /**
     * This is a checked exception; every toFormula caller must catch or declare it.
     */
    public IncorrectGateUseException(String msg)
    {
        super(msg);
    }
    
}
