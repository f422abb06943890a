/*
 * Finds the widest level of a tree by walking it breadth-first and counting nodes per level.
 */
package calvinia.util;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeUtilities {

    /**
     * Returns the number of nodes on the largest level of the given tree.
     */
    public static int getMaxTreeWidth(DefaultMutableTreeNode tree) {

        int currentLevel = 0;
        int currentWidth = 0;
        int maxWidth = 0;

        Enumeration nodes = tree.breadthFirstEnumeration();

        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();

            // Breadth-first order visits every node of a level before the next one, so a level
            // change resets the count. For a root with three children, one of which has two
            // children, the counts are 1, 3, 2 and the result is 3.
            if (node.getLevel() != currentLevel) {
                currentLevel++;
                currentWidth = 0;
            }

            if (++currentWidth > maxWidth) maxWidth = currentWidth;
        }

        return maxWidth;
    }

}
