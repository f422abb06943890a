/*
 * Command processor that responds to a command by calling clearScreen() on the IO manager it was
 * given; the event is not read and null is returned, so nothing comes back to commit.
 */
package jalrolor.io;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

///////////////////////////////////////////////////////////////////////////////
// ClearScreenCommandProcessor
///////////////////////////////////////////////////////////////////////////////

final class ClearScreenCommandProcessor implements CommandProcessor
{
   private IOManager manager;

   ClearScreenCommandProcessor(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final JalroLorBaseAST processingRequested(CommandEvent event)
   {
      // the event is not used here

      manager.clearScreen();

      return null;   // nothing to commit
   }
}
