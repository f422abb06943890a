package jalrolor.sym;

import jalrolor.formula.Formula;
import jalrolor.formula.TypeMismatchException;

/**
 * This class is immutable, i.e. cannot be modified after creation
 */
public class SymbolDefinition
{
    /**
     * Fields are never reassigned after construction; parameters is a clone of the argument.
     */
    private Symbol symbol;
    private String[] parameters = null;
    private Formula body;

    /**
     *
     * @param symbol the defined symbol; must be a FunctionSymbol
     * @param parameters the parameter names. If <code>parameters</code> is
     *              <code>null</code>, no parameters are assumed.
     * @param body the body of the definition
     * @throws TypeMismatchException if the symbol is no function symbol or the
     *              number of parameters doesn't match its arity
     */
    public SymbolDefinition(Symbol symbol, String[] parameters, Formula body)
        throws TypeMismatchException
    {
        this.symbol = symbol;
        this.body = body;
        int arity;
        String symId = symbol.getName();

        if (symbol instanceof FunctionSymbol) {
            arity = ((FunctionSymbol) symbol).getArity();

        } else {
            throw new TypeMismatchException("Illegal use of symbol "+symId);
        }

        int noOfParams = 0;
        if (parameters != null) {
            // Cloned so later changes to the caller's array cannot change this definition.
            this.parameters = parameters.clone();
            noOfParams = parameters.length;
        }

        // The count must equal the arity exactly; null parameters count as zero, so it only fits
        // arity 0.
        if (arity < noOfParams) {
            throw new TypeMismatchException("Too many arguments specified for "
                +symId);
        } else if (arity > noOfParams) {
            throw new TypeMismatchException("Too few arguments specified for "
                +symId);
        }
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public String getParameter(int index) {
        // Throws if there are no parameters, because the array stays null in that case.
        return parameters[index];
    }

    public Formula getBody() {
        return body;
    }

}
