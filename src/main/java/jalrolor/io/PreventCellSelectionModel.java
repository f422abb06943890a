package jalrolor.io;

import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphSelectionModel;

///////////////////////////////////////////////////////////////////////////////
// PreventCellSelectionModel
///////////////////////////////////////////////////////////////////////////////

/**
 * A simple extension of the {@link DefaultGraphSelectionModel} which prevents
 * selecting any cells in a {@link JGraph}.
 */

final class PreventCellSelectionModel extends DefaultGraphSelectionModel
{
   /**
    * The builder argument is never stored; only the graph is handed to the superclass.
    */
   PreventCellSelectionModel(GraphComponentBuilder _view, JGraph graph)
   {
      super(graph);
   }

   /**
    * This method is overridden to provide an empty array of graph cells
    * that can be selected in the graph, so that no cells in a graph
    * can be selected.
    * @return An empty array.
    */

   @Override
   public final Object[] getSelectables()
   {
      return new Object[0];
   }
}
