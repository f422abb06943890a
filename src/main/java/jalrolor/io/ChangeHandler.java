package jalrolor.io;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A handler for the tab switches within the about dialog. It simply
 * forwards the relevant events. */
final class ChangeHandler implements ChangeListener {
  private AboutDialog owner;

  /** Linked to its owner about dialog. */
  ChangeHandler(AboutDialog aOwner) {
    owner=aOwner;
  }

  /** Called when the state changes. */
  public final void stateChanged(ChangeEvent event) {
    // Every tab change is forwarded, whatever the event.
    owner.onTabSelected();
  }
}
