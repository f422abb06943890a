/*
 * JGraph whose tool tips come from the tool tip provider of the builder it was created with; that
 * provider is read on every mouse event, so one assigned after construction still takes effect.
 */
package jalrolor.io;

import java.awt.event.MouseEvent;

import org.jgraph.JGraph;
import org.jgraph.graph.GraphModel;

///////////////////////////////////////////////////////////////////////////////
// ProofGraph
///////////////////////////////////////////////////////////////////////////////

final class ProofGraph extends JGraph
{
   private GraphComponentBuilder view;

   ProofGraph(GraphComponentBuilder _view, GraphModel model)
   {
      super(model);

      this.view = _view;
   }

   @Override
   public final String getToolTipText(MouseEvent event)
   {
      Object cell;

      // Each check falls through to null on failure: a missing event, no provider, or no cell at
      // the event's x and y coordinates.
      if (event != null)
         if (view.toolTipProvider != null)
            if ((cell =
               getFirstCellForLocation(event.getX(), event.getY())) != null)
               return view.toolTipProvider.getToolTipText(cell);

      // no event, no tool tip provider or no cell under the mouse cursor:
      return null;
   }
}
