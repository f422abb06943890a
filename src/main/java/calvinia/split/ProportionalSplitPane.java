package calvinia.split;

import java.beans.PropertyChangeEvent;

import javax.swing.JSplitPane;

/**
 * This class tracks the weighting of the split pane so that resizing
 * maintains the relative proportions of its sub-components. When the
 * divider sits at the first or last position, it stays there on resizing
 * and only the last divider location is updated proportionally.
 * 
 */
public final class ProportionalSplitPane extends ToggleSplitPane {

    private boolean keepRatio = true; // maintain comp proportions - hard set for now
    /**
     * Zero means no usable ratio yet; every check treats it as unknown.
     */
    private double ratio = 0;              // divider location relative to the available size
    private int lastWidth = 0;             // previous pane width
    private int lastHeight = 0;            // previous pane height
    /**
     * Divider state as returned by getDividerState: 0 first, 1 intermediate, 2 last.
     */
    private int dividerMode = 1;

    /**
     * Create a new instance of this class.
     */
    public ProportionalSplitPane() 
    {
        super();

        // Divider moves update the ratio; resizes apply it.
        addPropertyChangeListener (JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerListener (this));
        addComponentListener (new ResizeListener (this));
    }

    /**
     * Intercept and process changes to the state of the horizontal
     * divider.
     */
    final void onDividerChanged(PropertyChangeEvent evt)
    {
        if (keepRatio) {
            updateRatio ((Integer)evt.getNewValue());
        }
    }

    /**
     * Intercept and process changes to the size of this pane.
     */
    final void onResize()
    {
        if (keepRatio)
        {
            // Before the first valid ratio, the current divider location is used to compute one.
            if (ratio == 0) {
                // first time in, set up ratio
                updateRatio (getDividerLocation());
            }
            if (ratio != 0)
            {
                if (dividerMode == 1)
                {
                    // proportional location keeps the components' relative sizes
                    super.setDividerLocation (ratio);
                }
                else 
                {
                    // divider stays at its edge; remember the proportional
                    // location so that toggling back restores it
                    if (orientation == HORIZONTAL_SPLIT) {
                        // Example: width 505, divider 5, ratio 0.25 gives last location 125.
                        super.setLastDividerLocation ((int)((getWidth() - getDividerSize() ) * ratio));
                    }
                    else {
                        super.setLastDividerLocation ((int)((getHeight() - getDividerSize() ) * ratio));
                    }
                }
            }
        }
        // Recorded after handling so updateRatio can tell a resize from a user drag.
        lastWidth = getWidth();
        lastHeight = getHeight();
    }

    /**
     * Update the ratio, but only while the pane keeps its size or no ratio
     * is known yet, and only when the divider is in an intermediate position.
     */
    private void updateRatio (int dividerLocation)
    {    
        // the pane is being resized and a ratio is already known
        if ((lastWidth != getWidth() || lastHeight != getHeight()) && ratio != 0) {
            return;
        }
        // Edge positions do not change the ratio, so the intermediate proportion survives
        // toggling.
        dividerMode = getDividerState();
        if (dividerMode == 1)
        {

            if (orientation == JSplitPane.VERTICAL_SPLIT)
            {
                int h = getHeight();
                // A zero height or maximum location would give a meaningless or infinite ratio.
                if (h == 0 || getMaximumDividerLocation() == 0) {
                    // set to the special (invalid) case
                    ratio = 0;
                }
                else {
                    // Example: location 200 in height 405 with divider 5 gives 0.5.
                    ratio = (double)dividerLocation / (double)(h - getDividerSize());
                }
            }
            else
            {
                int w = getWidth();
                if (w == 0 || getMaximumDividerLocation() == 0) {
                    // set to the special (invalid) case
                    ratio = 0;
                }
                else {
                    ratio = (double)dividerLocation / (double)(w -  getDividerSize());
                }
            }
        }
    }
}
