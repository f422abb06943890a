package jalrolor.formula.circuit;

/** Class used to represent an attempt to join two nodes by an
 *  edge in a Circuit disallowed by the circuit. For instance,
 *  introduction of a self-loop may or may not be allowed by some
 *  circuit. If it is, there is no need to throw this exception,
 *  but if it is not allowed, this exception may be thrown.
 */

public class ForbiddenEdgeException extends Exception
{
    
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public ForbiddenEdgeException(String msg)
    {
        super(msg);
    }
    
}
