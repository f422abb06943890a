package calvinia.util;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Various methods for Java Collections
 * 
 **/
public class CollectionUtilities {

    /**
     * Returns true as soon as any element of s1 is in s2; false for an empty s1.
     */
    public static boolean containsAny(Set s1, Set s2) {
        
        boolean containsAny = false; 
        
        Iterator iter = s1.iterator();
        
        while (iter.hasNext())
            if (containsAny = s2.contains(iter.next()))
                return containsAny;
        
            return containsAny;        
    }
    
    /**
     * Return a LinkedList containing the objects returned by the given Iterator.
     */
    public static LinkedList makeLinkedList(Iterator iter) {

        // Order of the list follows the iterator; the iterator is exhausted afterwards.
        LinkedList list = new LinkedList();
        while (iter.hasNext()) list.add(iter.next());
        return list;
    }
    
}
