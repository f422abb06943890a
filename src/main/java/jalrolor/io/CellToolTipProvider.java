/*
 * Supplies graph tool tips: a cell whose user object is a ProofTreeState gets that state's own
 * tooltip text, any other non-edge cell (a cell view first mapped to its model cell) gets its
 * string form, and edges get none.
 */
package jalrolor.io;

import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;

///////////////////////////////////////////////////////////////////////////////
// CellToolTipProvider
///////////////////////////////////////////////////////////////////////////////

final class CellToolTipProvider implements GraphToolTipProvider
{
   CellToolTipProvider(IOManager _manager)
   {
   }

   @Override
   public final String getToolTipText(Object cell)
   {
      Object object;

      if (cell != null)
         if (cell instanceof DefaultGraphCell)
            if ((object = ((DefaultGraphCell)cell).getUserObject()) != null)
               if (object instanceof ProofTreeState)
                  return
                     ((ProofTreeState)object).getStateTooltip();

      if (cell != null)
         if (!(cell instanceof DefaultEdge))
         {
            // convert the cell view to model:
            if (cell instanceof CellView)
               cell = ((CellView)cell).getCell();

            return String.valueOf(cell);
         }

      // Reached for a null argument and for edges; returning null here means no tool tip text is
      // offered.
      return null;
   }
}
