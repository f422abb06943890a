/*
 * Runnable that maximizes the IO manager's main window in both directions; mainWindow is read only
 * when run() executes, so it must already be set by then.
 */
package jalrolor.io;

import java.awt.Frame;

///////////////////////////////////////////////////////////////////////////////
// MaximizeRunnable
///////////////////////////////////////////////////////////////////////////////

final class MaximizeRunnable implements Runnable
{
   private IOManager manager;

   MaximizeRunnable(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final void run()
   {
      manager.mainWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
   }
}
