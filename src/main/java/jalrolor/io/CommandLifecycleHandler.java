/*
 * Turns command-thread lifecycle callbacks into IO manager calls: a thread starting becomes
 * commandStarted and a thread stopping becomes commandFinished, each with the same event passed
 * through unchanged. Only these two callbacks are overridden here.
 */
package jalrolor.io;

import jalrolor.cmd.CommandAdapter;
import jalrolor.cmd.CommandEvent;

///////////////////////////////////////////////////////////////////////////////
// CommandLifecycleHandler
///////////////////////////////////////////////////////////////////////////////

final class CommandLifecycleHandler extends CommandAdapter
{
   private IOManager manager;

   CommandLifecycleHandler(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final void commandThreadStarted(CommandEvent event)
   {
      manager.commandStarted(event);
   }

   @Override
   public final void commandThreadStopped(CommandEvent event)
   {
      manager.commandFinished(event);
   }
}
