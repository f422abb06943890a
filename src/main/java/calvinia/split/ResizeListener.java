/*
 * Passes every component-resized event to the owning ProportionalSplitPane, which then repositions
 * the divider from its stored ratio.
 */
package calvinia.split;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class ResizeListener extends ComponentAdapter 
{   
    private ProportionalSplitPane owner;
    
    ResizeListener(ProportionalSplitPane owner) {
        this.owner = owner;
    }
    
    public final void componentResized(ComponentEvent evt) { 
        owner.onResize();
    }
}
