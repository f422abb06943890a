/*
 * Command processor that responds to a command by calling updateSourceList() on the IO manager;
 * the event itself is ignored and null is returned, so no syntax tree is committed.
 */
package jalrolor.io;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

///////////////////////////////////////////////////////////////////////////////
// ResetCommandProcessor
///////////////////////////////////////////////////////////////////////////////

final class ResetCommandProcessor implements CommandProcessor
{
   private IOManager manager;

   ResetCommandProcessor(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final JalroLorBaseAST processingRequested(CommandEvent event)
   {
      // the event is not used here

      manager.updateSourceList();

      return null;   // nothing to commit
   }
}
