package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action performed when the dialog is cancelled. It just fowards the
 * relevant event to the parent dialog. */
final class PreferencesCancelAction extends AbstractAction {
  private PreferencesDialog owner;

  /** Linked to its owner dialog. */
  PreferencesCancelAction(PreferencesDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the dialog is cancelled. */
  public final void actionPerformed(ActionEvent event) {
    // Also triggered by Escape through the window's input map.
    owner.cancel();
  }
}
