/*
 * Forwards every divider-location property change to the owning ProportionalSplitPane, which
 * recomputes its stored divider ratio.
 */
package calvinia.split;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerListener implements PropertyChangeListener
{   
    private ProportionalSplitPane owner;
    
    DividerListener(ProportionalSplitPane owner) {
        this.owner = owner;
    }
    
    public final void propertyChange(PropertyChangeEvent evt) {
        owner.onDividerChanged(evt);
    }
}
