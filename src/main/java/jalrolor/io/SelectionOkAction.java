package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action performed when the dialog is confirmed. It just forwards the
 * relevant event to the parent dialog. */
final class SelectionOkAction extends AbstractAction {
  private SelectionDialog owner;

  /** Linked to its owner dialog. */
  SelectionOkAction(SelectionDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the user clicks on "Ok". */
  public final void actionPerformed(ActionEvent event) {
    // Also reached by Enter.
    owner.confirm();
  }
}
