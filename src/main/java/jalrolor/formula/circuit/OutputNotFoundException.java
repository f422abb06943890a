package jalrolor.formula.circuit;

/**
 * Class to represent the fact that a Circuit does not consist
 * of any nodes with no successor, i.e. it has no output.
 */

public class OutputNotFoundException extends Exception
{
    /**
     * This is a checked exception, so callers must catch or declare it.
     */
    public OutputNotFoundException(String msg)
    {
        super(msg);
    }
}
