/*
 * Connects document change events to the IO manager: the start of an event calls printWelcome, its
 * end calls printPrompt, and a request returns whatever int processInput computes for that same
 * event.
 */
package jalrolor.io;

///////////////////////////////////////////////////////////////////////////////
// Class ``TreeCellListenerAdapter''
///////////////////////////////////////////////////////////////////////////////

final class TreeCellListenerAdapter implements DocumentChangeListener
{
   private IOManager manager;

   TreeCellListenerAdapter(IOManager _manager)
   {
      super();
      this.manager = _manager;
   }

   @Override
   public final void eventStarted(DocumentChangeEvent event)
   {
      manager.printWelcome(event);
   }

   @Override
   public final void eventFinished(DocumentChangeEvent event)
   {
      manager.printPrompt(event);
   }

   @Override
   public final int eventRequested(final DocumentChangeEvent event)
   {
      return manager.processInput(event);
   }
}
