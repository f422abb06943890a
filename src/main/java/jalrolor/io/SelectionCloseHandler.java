package jalrolor.io;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Inner listener class that hooks the dialog's on-close event. */
final class SelectionCloseHandler extends WindowAdapter {
  private SelectionDialog owner;

  /** Linked to its owner dialog. */
  SelectionCloseHandler(SelectionDialog iOwner) {
    owner=iOwner;
  }

  /** Called when the close event is fired. */
  public final void windowClosing(WindowEvent event) {
    // Records the close as an error result only.
    owner.abort();
  }
}
