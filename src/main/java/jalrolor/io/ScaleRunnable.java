package jalrolor.io;

import java.awt.Dimension;

///////////////////////////////////////////////////////////////////////////////
// ScaleRunnable
///////////////////////////////////////////////////////////////////////////////

final class ScaleRunnable implements Runnable
{
   private ResizeListener owner;

   ScaleRunnable(ResizeListener _owner) {
      this.owner = _owner;
   }

   /**
    * Fits the graph to the panel width by shrinking it, never enlarging past scale 1.0.
    */
   @Override
   public final void run()
   {
      // get the currently available horizontal space inside the panel serving
      // as the viewport of the scroll pane
      int width = owner.panel.getWidth();

      // get the minimal horizontal width which would be sufficient enough to
      // display the entire graph within the viewport with no scaling
      owner.graph.setScale(1.0);
      final double scale =
         (double)width / owner.graph.getPreferredScrollableViewportSize().width;

      // Example: a 600 pixel wide panel and an 800 pixel wide graph give scale 0.75; a 1000 pixel
      // wide panel gives 1.25, which is capped at 1.0.
      if (scale > 1.0)
      {
         // scaling is not necessary
         owner.graph.setScale(1.0);
         // set the available width to be the minimal required
         // such that no horizontal scroll bar appears:
         width = owner.graph.getPreferredScrollableViewportSize().width;
      }
      else
         // a scaling is necessary
         owner.graph.setScale(scale);

      final Dimension dimension = new Dimension(width,
         owner.graph.getPreferredScrollableViewportSize().height);
      owner.panel.setPreferredSize(dimension);

      // explicitly update the graph component:
      owner.view.document.updateComponent(owner.panel);
   }
}
