package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Action listener that closes the about dialog. */
final class ActionHandler implements ActionListener {
  private AboutDialog owner;

  /** Linked to its owner about dialog. */
  ActionHandler(AboutDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the action is performed. */
  public final void actionPerformed(ActionEvent event) {
    // The event is ignored; any action closes the dialog.
    owner.close();
  }
}
