package jalrolor.io;

import java.awt.Frame;

import javax.swing.ComboBoxModel;

/** The window where the user selects one of the available prover modules.
 * Extends <code>SelectionDialog</code>. */
final class ModuleDialog extends SelectionDialog {
  /** Passes all the parameters to the parent dialog with some of them
   * initialized. */
  public ModuleDialog(ComboBoxModel moduleList, Frame owner,
                      String title, boolean modal) {
    // The modal argument is ignored; the dialog is always modal.
    super(moduleList, owner, title, "Prover Module", true);
  }

  /** Creates a dialog with the parent's defaults. */
  public ModuleDialog () {
  }
}
