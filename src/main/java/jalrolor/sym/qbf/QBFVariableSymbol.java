package jalrolor.sym.qbf;

import jalrolor.formula.qbf.QBFVariable;
import jalrolor.sym.VariableSymbol;

/**
 * A QBFVariableSymbol is an abstract representation of a variable in a QBF.
 */
public abstract class QBFVariableSymbol extends VariableSymbol {
    
    /**
     * The QBFVariable object associated with this Symbol object. <br><br>
     * Rep invariant:
     * <ul>
     * <li> variable != null
     * </ul>
     */
    protected final QBFVariable variable;
    
    
    
    /**
     * Creates a new instance of this class, which represents a variable.
     * The type of this variable symbol will be Boolean.
     */
    public QBFVariableSymbol(String name) {
        // Every QBF variable gets the shared Boolean type of QBFSymManager.
        super(name, QBFSymManager.boolType, true);
        // Created after super so the variable refers to a fully initialised symbol; keeps variable
        // non-null.
        variable = new QBFVariable(this);
    }
    
    /**
     * info selects a readable phrase; otherwise the short tag PROPVAR is appended.
     */
    public String getDescription(boolean info) {
        
        String desc = getCommonDescription(info);
            
        if (info)
            desc += "propositional variable symbol.";
        else
            desc += "PROPVAR";
                
        return desc;
    }
    
    /**
     * Returns the QBFVariable object associated with this Symbol object, which represents
     * a Boolean variable.
     */
    public QBFVariable getVar() { return variable; }
    
    public boolean equals(Object sym) {
        if (sym instanceof QBFVariableSymbol) {
            // Cheap hash comparison first; any two QBF variable subclasses with the same name
            // compare equal.
            if (hashCode != sym.hashCode()) return false;
            if (this == sym) return true;
            else return name.equals(((QBFVariableSymbol)sym).name);
        }
        else return super.equals(sym);
    }
    
    public int hashCode() { return hashCode; }
    
}
