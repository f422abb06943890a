package jalrolor.sym;

import java.util.Collections;
import java.util.Set;

public abstract class Symbol implements Comparable {

    /**
     * Name and its hash are fixed, so a symbol's hash code never changes while it sits in hash
     * collections.
     */
    protected final String name;
    protected final int hashCode;
    /**
     * Whether this symbol is automatically declared.
     */
    private final boolean autodeclared;
    /**
     * Whether this symbol is a system-predefined symbol. If this value is <code>true</code>,
     * this symbol must not get removed.
     */
    private boolean sysSymbol = false;

    private Object userObject = null;

    public Symbol(String name, boolean autodeclared) {
        this.name = name;
        this.autodeclared = autodeclared;
        hashCode = name.hashCode();
    }

    public String getName() {
        return name;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    public Object getUserObject() {
        return userObject;
    }

    /**
     * Returns whether this object is an automatically declared symbol.
     * @return  <code>true</code> if this object is an automatically declared symbol,
     *          otherwise <code>false</code>
     */
    public boolean isAutodeclared() {
        return autodeclared;
    }

    /**
     * Returns whether this symbol is a system-predefined symbol.
     * @see #sysSymbol
     */
    public boolean isSysSymbol() {
        return sysSymbol;
    }

    /**
     * Tests whether some object is equal to this Symbol or not.
     * @return  <code>true</code> if o is a Symbol with the same name
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Symbol) {
            // Comparing hashes first is a fast reject; equal names give equal hashes.
            if (hashCode != o.hashCode())
                return false;
            else if (this == o)
                return true;
            else
                return name.equals(((Symbol) o).name);
        } else {
            return false;
        }
    }

    /**
     * Compares two symbols for order and equality.
     * Calling this method is equivalent to <code>name.compareTo(other.name)</code>.
     * @return  a negative integer, zero, or a positive integer as this object is less than,
     *          equal to, or greater than the specified object.
     * @see java.lang.Comparable
     */
    public int compareTo(Symbol other) {
        // Case-sensitive ordering, unlike the case-insensitive sort in the symbol listing.
        return name.compareTo(other.name);
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    /**
     * Returns a description of this symbol.
     * @param detailed  whether this is a detailed description; normally, in lists of symbols,
     *                  the short form is used, whereas an explicit query command like
     *                  "symbol <id>" results in a detailed description.
     */
    public abstract String getDescription(boolean detailed);

    @Override
    public String toString() {
        return getName();
    }

    /**
     * Returns all symbols that this symbol depends on, e.g. a functions arguments or its return type.
     * Users of this class should be aware that there ISN'T any check which prevents someone from
     * modifying symbols dependencies.
     * @return  all symbols that this symbol depends on; empty by default.
     * @see SymManager#removeSymbol(Symbol)
     */
    public Set getDependencies() {
        // Immutable empty set; subclasses override it to report the types they use.
        return Collections.emptySet();
    }

    /**
     * Add some symbol not yet defined at time of usage to the symbol. Should
     * be called through addSymbol(Symbol) only.
     * @param provider the SymbolProvider to use for resolving
     * @throws DeclException if an enclosed/referenced symbol can't be resolved
     * using the provider
     */
    protected void replaceIntermediateSymbols(SymbolProvider provider)
        throws DeclException {
        // default: do nothing
    }

    /**
     * Returns the common part of getDescription(boolean)
     * which is identical for different Symbol types, i.e. the symbol's name
     * followed by the kind of its declaration.
     * @see #getDescription(boolean)
     */
    protected String getCommonDescription(boolean detailed) {
        // The short form ends in " : " and the long form in " as ", so subclasses can append the
        // kind.
        if (!detailed) {
            return name+" : ";
        } else if (isAutodeclared()) {
            return name+" is used as ";
        } else if (isSysSymbol()) {
            return name+" is system-predefined as ";
        } else {
            return name+" is declared as ";
        }
    }

    /**
     * Sets whether this symbol is regarded as a system-predefined symbol.
     * @param   isSysSymbol whether this symbol shall be one
     */
    protected void setSysSymbol(boolean isSysSymbol) {
        this.sysSymbol = isSysSymbol;
    }

    /**
     * Calls <code>{@link #compareTo(Symbol)}(Symbol) other</code>.
     * @param   other   an object which is an instance of Symbol,
     *                  otherwise a ClassCastException is thrown
     */
    @Override
    public int compareTo(Object other) {
        return compareTo((Symbol) other);
    }

}
