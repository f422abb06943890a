package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action performed when the dialog is cancelled. It just fowards the
 * relevant event to the parent dialog. */
final class SelectionCancelAction extends AbstractAction {
  private SelectionDialog owner;

  /** Linked to its owner dialog. */
  SelectionCancelAction(SelectionDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the dialog is cancelled. */
  public final void actionPerformed(ActionEvent event) {
    // Also reached by Escape.
    owner.cancel();
  }
}
