/*
 * Orders two-element string rows by their first element (the key). Keys starting with "java.vm"
 * come before all others.
 */
package calvinia.split;

import java.util.Comparator;

final class SystemPropertyComparator implements Comparator
{
    SystemPropertyComparator(SystemPropertyTableModel owner) {}
    
    public final int compare(Object o1, Object o2)
    {
        String[] strList1 = (String[])o1;
        String[] strList2 = (String[])o2;

        // put java.vm properties first
        if (strList1[0].startsWith ("java.vm") && !strList2[0].startsWith ("java.vm")) {
            return -1;
        }
        if (strList2[0].startsWith ("java.vm") && !strList1[0].startsWith ("java.vm")) {
            return 1;
        }
        // When both keys or neither start with "java.vm", plain String order applies, so
        // "java.vm.name" precedes "java.vm.version".
        return (strList1[0].compareTo (strList2[0]));
    }
}
