package jalrolor.io;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A key listener which forwards pressed keys to the IO manager.
 */

final class KeyHandler extends KeyAdapter
{
   private IOManager manager;

   KeyHandler(IOManager _manager)
   {
      super();
      this.manager = _manager;
   }

   /**
    * Every pressed key goes to the manager's tab handler, which decides what to act on.
    */
   @Override
   public final void keyPressed(KeyEvent event)
   {
      manager.handleTabKey(event);
   }
}
