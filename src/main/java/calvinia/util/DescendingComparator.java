/*
 * Reverses natural ordering by swapping the arguments, so 3 sorts before 1. Non-Comparable inputs
 * throw ClassCastException.
 */
package calvinia.util;

import java.io.Serializable;
import java.util.Comparator;

public class DescendingComparator implements Serializable, Comparator {
    public int compare(Comparable c1, Comparable c2) {
        return c2.compareTo(c1);
    }

    public int compare(Object o1, Object o2) {
        return compare((Comparable)o1, (Comparable)o2);
    }
}
