package jalrolor.io;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Inner listener class that hooks the dialog's on-close event. */
final class PreferencesCloseHandler extends WindowAdapter {
  private PreferencesDialog owner;

  /** Linked to its owner dialog. */
  PreferencesCloseHandler(PreferencesDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the close event is fired. */
  public final void windowClosing(WindowEvent event) {
    // Only records the close as an error result.
    owner.abort();
  }
}
