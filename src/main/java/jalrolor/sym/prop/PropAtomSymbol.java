package jalrolor.sym.prop;

import jalrolor.formula.prop.PropAtom;
import jalrolor.sym.BooleanConstantSymbol;

/**
 * Class representing a propositional atom. A PropAtomSymbol is a propositional atom symbol.
 * 
 */
public final class PropAtomSymbol extends BooleanConstantSymbol {
    
    /**
     * The Atom object associated with this Symbol object. <br><br>
     * Rep invariant:
     * <ul>
     * <li> atom != null
     * </ul>
     */
    protected final PropAtom atom;
    
    
    /**
     * Creates a new instance of this class, which represents a propositional atom.
     */
    public PropAtomSymbol(String name) { 
        super(name, true);
        // The atom is built with this symbol, so it exists from construction on and the non-null
        // invariant always holds.
        atom = new PropAtom(this);
    }
    
    /**
     * info selects a readable phrase; otherwise a short tag is appended to the common description.
     */
    public final String getDescription(boolean info) {
        
        String desc = getCommonDescription(info);
            
        if (info)
            desc += "atomic symbol.";
        else
            desc += "ATOM";
        
        return desc;        
    }
    
    /**
     * Returns the Atom object associated with this Symbol object, which represents
     * a propositional atom.
     */
    public final PropAtom getAtom() { return atom; }
    
    public final boolean equals(Object sym) {
        
        if (sym instanceof PropAtomSymbol) {
            // Cheap hash comparison first; equal names must give equal hashCode values for this
            // shortcut to be sound.
            if (hashCode != sym.hashCode()) return false;
            if (this == sym) return true;
            else return name.equals(((PropAtomSymbol) sym).name);
        }
        else return super.equals(sym);
    }
    
    /**
     * Returns the stored hashCode so that it agrees with the name-based equals above.
     */
    public final int hashCode() {
        return hashCode;
    }
    
}
