package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener for the folder browser button. It simply forwards the
 * relevant events to the parent dialog. */
final class BrowseActionListener implements ActionListener {
  private PreferencesDialog owner;

  /** Linked to its owner dialog. */
  BrowseActionListener(PreferencesDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the button is clicked. */
  public final void actionPerformed(ActionEvent event) {
    // Each click opens a new folder chooser.
    owner.browseFolder();
  }
}
