/*
 * Command processor that responds to a command by calling version() on the IO manager it was built
 * with; it ignores the event and returns null, so no syntax tree results.
 */
package jalrolor.io;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

///////////////////////////////////////////////////////////////////////////////
// VersionCommandProcessor
///////////////////////////////////////////////////////////////////////////////

final class VersionCommandProcessor implements CommandProcessor
{
   private IOManager manager;

   VersionCommandProcessor(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final JalroLorBaseAST processingRequested(CommandEvent event)
   {
      // the event is not used here

      manager.version();

      return null;   // nothing to commit
   }
}
