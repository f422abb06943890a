package jalrolor.formula.circuit;

import jalrolor.formula.Atom;

/** An interface for generating the atomic variables used for the
 *  variables of the output formula in the generated CNF.
 *  Implementations must take care to generate unique variables.
 */

public interface VarProviderForCircuitToCNFTransform
{
    /** Generates the atomic variable (an Atom) for a node of
     *  the specified name and whether it is an input.
     */
    public Atom makeVar(String varName, CircuitNode node, boolean isInput);
}
