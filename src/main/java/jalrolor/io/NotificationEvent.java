package jalrolor.io;

import java.util.EventObject;

/** Event whose source is an <code>EditPane</code>. The hint argument is not
 * kept. Derives from <code>EventObject</code>.
 */
final class NotificationEvent extends EventObject {
  /**
   * The hint is dropped, so listeners can't tell one notification from another.
   */
  public NotificationEvent(EditPane source, int hint) {
    super(source);
  }
}
