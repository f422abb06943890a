package jalrolor.formula.circuit;

/**
 * Class used to represent the existence of multiple outputs
 * in a Circuit where only one output is expected.
 */

public class MultipleOutputException extends Exception
{
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public MultipleOutputException(String msg)
    {
        super(msg);
    }
}
