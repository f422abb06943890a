package jalrolor.io;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jalrolor.app.InternalException;
import jalrolor.lang.LanguageException;
import jalrolor.lang.LanguageManager;
import jalrolor.sym.SymManager;

/** The pop-up dialog where the user can select the specification language.
 * Extends <code>SelectionDialog</code> to add the automatic declarations
 * checkbox.
 */
final class SpecLanguageDialog extends SelectionDialog {
  private LanguageManager languageManager;
  private JPanel extraPanel;
  private TitledBorder extraBorder;
  private FlowLayout extraLayout;
  JCheckBox autodeclCheck;

  /** Initializes the dialog with a list of available languages and builds the
   * dialog UI. */
  public SpecLanguageDialog(ComboBoxModel languageList, Frame owner,
          String title, boolean modal, LanguageManager langMgr) {
    // The modal argument is ignored, so the dialog is always modal.
    super(languageList, owner, title, "Specification Language", true);
    languageManager = langMgr;

    // Must follow super(), which has already built the UI, so autodeclCheck exists here.
    updateAutodecl();
  }

  /** Creates a dialog without a language manager. */
  public SpecLanguageDialog () {
    // Without a manager, updateAutodecl does nothing.
    languageManager = null;
  }

  /** Updates the autodecl checkbox according to the currently selected
   * language. */
  final void updateAutodecl () {
    try {
      if (languageManager != null) {
        String language = (String)selectionBox.getSelectedItem();
        SymManager guestSymMgr = languageManager.getSymMgr(language);
        boolean enabled;

        // ADEC_NEVER and ADEC_ALWAYS disable the box; any positive state ticks it, so
        // ADEC_ALWAYS shows as ticked but locked.
        int state = guestSymMgr.getAutodeclEnabled();
        enabled = (state != SymManager.ADEC_NEVER
                      && state != SymManager.ADEC_ALWAYS);
        autodeclCheck.setEnabled(enabled);
        autodeclCheck.setSelected(state > 0);
      }
    } catch (LanguageException e) {
      // A language error while the selection changes is turned into an unchecked error.
      throw new InternalException(InternalException.IO_LANG_INVALID);
    }
  }

  /** Overrides the UI builder in order to add the extra stuff. */
  final void buildUi() {
    // Runs from the superclass constructor, before this class's fields are initialised, so the
    // fields are set here rather than in their declarations.
    super.buildUi();

    extraBorder = new TitledBorder("Additional Parameters");
    extraPanel = new JPanel();
    extraPanel.setBorder(extraBorder);
    extraLayout = new FlowLayout(FlowLayout.LEFT);
    extraPanel.setLayout(extraLayout);
    autodeclCheck = new JCheckBox();
    autodeclCheck.setText("Automatic Declarations");

    extraPanel.add(autodeclCheck);
    // Spans both columns of row 1, under the caption and the combo box.
    listPanel.add(extraPanel, new GridBagConstraints(0,1,2,1,1.0,1.0,
            GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
            new Insets(10, 8, 0, 8), 0, 0));
    // The list panel is made taller than the base 50 so it has room for the extra row.
    listPanel.setMinimumSize(new Dimension(314, 112));
    listPanel.setPreferredSize(new Dimension(318, 112));

    // Every change of selection rechecks whether automatic declarations apply to the new language.
    selectionBox.addActionListener(new SpecLanguageChangeHandler(this));
  }
}
