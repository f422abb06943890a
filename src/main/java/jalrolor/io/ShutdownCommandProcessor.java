/*
 * Command processor that responds to a command by calling shutdown() on the IO manager it holds;
 * nothing is read from the event and null is returned, so there is nothing to commit.
 */
package jalrolor.io;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

///////////////////////////////////////////////////////////////////////////////
// ShutdownCommandProcessor
///////////////////////////////////////////////////////////////////////////////

final class ShutdownCommandProcessor implements CommandProcessor
{
   private IOManager manager;

   ShutdownCommandProcessor(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final JalroLorBaseAST processingRequested(CommandEvent event)
   {
      // the event is not used here

      manager.shutdown();

      return null;   // nothing to commit
   }
}
