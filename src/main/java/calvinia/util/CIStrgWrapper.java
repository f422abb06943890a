/*
 * Wraps a String so that ordering, equality and hashing all ignore case.
 */
package calvinia.util;

public final class CIStrgWrapper implements Comparable {

    private String strg;

    public CIStrgWrapper(String strg) {
        this.strg = strg;
    }

    public final String getStrg() { return strg; }
    public final int compareTo(CIStrgWrapper ciStrg) {
        return strg.compareToIgnoreCase(ciStrg.getStrg());
    }
    public final boolean equals(Object o) {
        if (o instanceof CIStrgWrapper) {
            return strg.equalsIgnoreCase(((CIStrgWrapper)o).getStrg());
        }
        return false;
    }
    /**
     * Hashing the lower-cased text gives the equal wrappers "ABC" and "abc" the same hash.
     */
    public final int hashCode() { return strg.toLowerCase().hashCode(); }
    public final String toString() { return strg.toString(); }
    /**
     * Raw Comparable entry point; a non-wrapper argument throws ClassCastException.
     */
    public final int compareTo(Object obj) { return compareTo((CIStrgWrapper) obj); }
} // CIStrgWrapper
