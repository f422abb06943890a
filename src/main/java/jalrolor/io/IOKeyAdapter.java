package jalrolor.io;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Internal class that receives keyboard events and dispatches them to
 * <code>IOTextPane</code>. */
final class IOKeyAdapter extends KeyAdapter {
  private IOTextPane owner;

  /** Linked to its owner <code>IOTextPane</code>. */
  IOKeyAdapter(IOTextPane iOwner) {
    owner=iOwner;
  }

  /** Called when a key is pressed. */
  public final void keyPressed(KeyEvent event) {
    // Only key presses are forwarded; typed and released events keep KeyAdapter's empty handlers.
    owner.dispatchKey(event);
  }
}
