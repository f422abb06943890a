package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Change handler for the language dialog. It simply forwards the relevant
 * events to it. */
final class SpecLanguageChangeHandler implements ActionListener {
  private SpecLanguageDialog owner;

  /** Linked to its owner dialog. */
  SpecLanguageChangeHandler (SpecLanguageDialog iOwner) {
    owner = iOwner;
  }

  /** Called when the selected item changes. */
  public final void actionPerformed (ActionEvent event) {
    owner.updateAutodecl();
  }
}
