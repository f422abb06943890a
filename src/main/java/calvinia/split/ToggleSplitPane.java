package calvinia.split;

import java.awt.Insets;

import javax.swing.JSplitPane;

/**
 * This class extends JSplitPane with the ability to toggle the divider
 * to the first or last positions.
 * 
 */
public class ToggleSplitPane extends JSplitPane { 

    /** Toggle the divider to the first position. */
    public final void toggleFirst() { moveDivider(true); }
    /** Toggle the divider to the last position. */    
    public final void toggleLast() { moveDivider(false); }

    /**
     * Return the divider's state: first (0), intermediate (1), or
     * last (2).
     */
    public final int getDividerState()
    {
        Insets ins = getInsets();
        int dl = getDividerLocation();

        // Vertical splits measure along the height, horizontal ones along the width.
        if (orientation == JSplitPane.VERTICAL_SPLIT) {
            if (dl == ins.top) return 0;
            // Last position: the full height less the divider size and the top inset, e.g. 400 - 5
            // - 2 = 393.
            if (dl == getHeight() - getDividerSize() - ins.top) return 2;
            return 1;
        }
        else {
            if (dl == ins.left) return 0;
            if (dl == getWidth() - getDividerSize() - ins.left) return 2;
            return 1;
        } 
    }

    /**
     * Move the divider to the first (top/left) or last (bottom/right)
     * position. If the divider already sits at the opposite end, it is
     * returned to the pane's last divider location instead.
     */
    private void moveDivider(boolean isTopLeft)
    {
        int newPos;
        Insets ins = getInsets();
        // Remembered before any move so the divider can return here when toggled back from an
        // edge.
        int oldPos = getLastDividerLocation ();
        int curPos = getDividerLocation();

        if (isTopLeft)
        {  
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                // At or beyond the bottom edge, toggling up restores the remembered position
                // instead of jumping to the top.
                newPos = (curPos >= getHeight() - ins.bottom - getDividerSize())
                    ? oldPos : ins.top;
            }                
            else {
                newPos = (curPos >= getWidth() - ins.right - getDividerSize())
                    ? oldPos : ins.left;
            }
        }
        else
        {
            if (orientation == JSplitPane.VERTICAL_SPLIT) {
                // Already at the top, toggling down restores the remembered position instead of
                // jumping to the bottom.
                newPos = (curPos == ins.top) ? oldPos : getHeight() - 
                         ins.top - getDividerSize();
            }
            else {
                newPos = (curPos == ins.left) ? oldPos : getWidth() - 
                         ins.left - getDividerSize();
            }
        }

        // Only a real move updates the last location, so repeated toggles do not lose the
        // remembered position.
        if (curPos != newPos) {
            setDividerLocation (newPos);
            // Saving curPos after the move lets the next opposite toggle come back here.
            setLastDividerLocation (curPos);
        }
    }    
}
