/*
 * Component listener that, on every resize, queues a ScaleRunnable on the Swing event thread with
 * invokeLater rather than rescaling at once. The builder, panel and graph fields are
 * package-visible so that runnable can read them.
 */
package jalrolor.io;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.jgraph.JGraph;

///////////////////////////////////////////////////////////////////////////////
// ResizeListener
///////////////////////////////////////////////////////////////////////////////

final class ResizeListener extends ComponentAdapter
{
   final GraphComponentBuilder view;
   final JPanel panel;
   final JGraph graph;

   ResizeListener(GraphComponentBuilder _view, JPanel _panel, JGraph _graph)
   {
      this.view = _view;
      this.panel = _panel;
      this.graph = _graph;
   }

   @Override
   public final void componentResized(ComponentEvent event)
   {
      SwingUtilities.invokeLater(new ScaleRunnable(this));
   }
}
