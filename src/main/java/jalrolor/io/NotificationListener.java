package jalrolor.io;

import java.util.EventListener;

/** Listener that marks its target window as modified when it handles an
 * event.
 */
class NotificationListener implements EventListener {
  final MainWindow target;

  /** Handles an event */
  public void handleEvent(NotificationEvent event) {
    // Every event marks the window modified, whatever its source.
    target.markModified();
  }

  /** Linked to its target window. */
  NotificationListener(MainWindow target) {
    this.target = target;
  }
}
