package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action performed when the dialog is confirmed. It just forwards the
 * relevant event to the parent dialog. */
final class PreferencesOkAction extends AbstractAction {
  private PreferencesDialog owner;

  /** Linked to an owner dialog. */
  PreferencesOkAction(PreferencesDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the user clicks on "Ok". */
  public final void actionPerformed(ActionEvent event) {
    // Also triggered by Enter through the window's input map.
    owner.confirm();
  }
}
