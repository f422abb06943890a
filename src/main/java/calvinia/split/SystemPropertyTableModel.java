/*
 * Builds a read-only two-column table model of the JVM system properties. The constructor runs
 * once: it copies each property name and value into a row array, records the longest key and value
 * lengths, and sorts the rows with SystemPropertyComparator. Properties changed later do not
 * appear, because the accessors only read that array.
 */
package calvinia.split;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

public final class SystemPropertyTableModel extends AbstractTableModel 
{
    private String[][] rows;
    private String firstColumnName;
    private String secondColumnName;
    private int[] maxWidths;
    
    public SystemPropertyTableModel() {
        // The public constructor supplies the fixed header labels that getColumnName returns.
        this("System Property", "Value");
    }

    private SystemPropertyTableModel(String propertyLabel, String valueLabel)
    {   
        super();
        
        firstColumnName = propertyLabel;
        secondColumnName = valueLabel;

        Properties props = System.getProperties();

        rows = new String[props.size()][2];
        int numRow = 0;
        maxWidths = new int[] {0, 0};
        Enumeration names = props.propertyNames();
        
        while (names.hasMoreElements())
        {
            String key = (String)names.nextElement();
            String value = props.getProperty (key);
            rows[numRow][0] = key;
            rows[numRow][1] = value;

            // save max width of each for display support later
            if (key.length() > maxWidths[0]) {
                maxWidths[0] = key.length();
            }
            if (value.length() > maxWidths[1]) {
                maxWidths[1] = value.length();
            }
            numRow++;
        }
        // Sorting compares only column 0, so each value stays paired with its key.
        Arrays.sort(rows, new SystemPropertyComparator (this));
    }

    /**
     * See TableModel
     */
    public final int getRowCount() {
        return rows.length;
    }
    public final int getColumnCount() {
        return 2;
    }
    final public String getColumnName(int col)
    {
        // Any column index other than 0 gets the second label.
        if (col == 0) return firstColumnName;
        else return secondColumnName;
    }     
    public final Class getColumnClass(int col)
    {
        return String.class;
    }
    public final Object getValueAt(int row, int col)
    {
        // An out-of-range row or column index yields null rather than an
        // ArrayIndexOutOfBoundsException.
        if (row < 0 || row >= rows.length) {
            return null;
        }
        if (col < 0 || col >= 2) {
            return null;
        }
        return rows[row][col];
    }
    public final int getColumnWidth(int col) {
        return maxWidths[0];
    }
}
