/*
 * Command processor whose one job is to call about() on the IO manager it was built with; it reads
 * nothing from the incoming event and returns null, so no syntax tree is handed back.
 */
package jalrolor.io;

import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandProcessor;
import jalrolor.parser.ast.JalroLorBaseAST;

///////////////////////////////////////////////////////////////////////////////
// AboutCommandProcessor
///////////////////////////////////////////////////////////////////////////////

final class AboutCommandProcessor implements CommandProcessor
{
   private IOManager manager;

   AboutCommandProcessor(IOManager _manager)
   {
      this.manager = _manager;
   }

   @Override
   public final JalroLorBaseAST processingRequested(CommandEvent event)
   {
      // the event is not used here

      manager.about();

      return null;   // nothing to commit
   }
}
