/*
 * Shows a caption and a combo box backed by the supplied model, with Ok and Cancel buttons,
 * centred on screen. An int result records how the dialog ended, while the chosen item stays in
 * selectionBox for the caller. buildUi is an overridable hook called from the constructor, so
 * subclasses add their controls to listPanel there. SelectionOkAction, SelectionCancelAction and
 * SelectionCloseHandler call back into confirm, cancel and abort.
 */
package jalrolor.io;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/** The pop-up window where the user can select one item among the ones in a
 * list. This class is used to select prover modules, specification languages
 * and so on. It provides a basic UI builder to ease inheriting classes, and
 * some channels for the dialogs' controls. */
class SelectionDialog extends JDialog {
  private JPanel mainPanel = new JPanel();
  private GridBagLayout mainLayout = new GridBagLayout();
  /**
   * Package-visible so subclasses can add rows to this grid below the caption and combo box.
   */
  JPanel listPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  private JButton okButton = new JButton();
  private JLabel messageLabel = new JLabel();
  private JButton cancelButton = new JButton();
  private FlowLayout buttonLayout = new FlowLayout();
  JComboBox selectionBox;
  private int result;
  private GridBagLayout listLayout = new GridBagLayout();

  /** Builds the UI with the specified parameters. */
  public SelectionDialog(ComboBoxModel initialList, Frame owner, String title,
                         String caption, boolean modal) {
    super(owner, title, modal);
    // Created before buildUi runs, because buildUi binds keys on it and places it in listPanel.
    selectionBox = new JComboBox(initialList);

    try {
      // This call runs during construction, so an override executes before the subclass's own
      // constructor body and field initializers. An explicit initializer on a subclass field would
      // overwrite any value buildUi set.
      buildUi();
      // Set after buildUi, so it replaces the label text that buildUi assigns.
      messageLabel.setText(caption);

      pack();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size = getSize();
      setLocation((screenSize.width-size.width)/2,
                  (screenSize.height-size.height)/2);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Creates an ownerless, non-modal dialog with an empty list. */
  public SelectionDialog () {
    this(new DefaultComboBoxModel(), null, "",
         "Selection", false);
  }

  /** Returns the selection result of the dialog. */
  public final int getResult () {
    return result;
  }

  /** Builds the user interface. */
  void buildUi () {
    mainPanel.setLayout(mainLayout);
    SelectionOkAction okAction = new SelectionOkAction(this);
    okButton.setAction(okAction);
    okButton.setText("Ok");
    InputMap okInputMap = okButton.getInputMap(JComponent
            .WHEN_IN_FOCUSED_WINDOW);
    okInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"Ok");
    okButton.getActionMap().put("Ok", okAction);
    this.setResizable(false);
    this.addWindowListener(new SelectionCloseHandler(this));
    buttonPanel.setLayout(buttonLayout);
    listPanel.setLayout(listLayout);
    SelectionCancelAction cancelAction = new SelectionCancelAction(this);
    cancelButton.setAction(cancelAction);
    cancelButton.setText("Cancel");
    cancelButton.setDefaultCapable(false);
    InputMap cancelInputMap = cancelButton.getInputMap(JComponent
            .WHEN_IN_FOCUSED_WINDOW);
    cancelInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false),
                       "Cancel");
    cancelButton.getActionMap().put("Cancel", cancelAction);
    buttonLayout.setHgap(10);
    // Escape and Enter are rebound to a name that has no action, which overrides the combo box's
    // own bindings for these keys. The keys are then not consumed by the box and fall through to
    // the window-wide Cancel and Ok bindings.
    InputMap selBoxInputMap = selectionBox.getInputMap(JComponent
            .WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    selBoxInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false),"");
    selBoxInputMap = selectionBox.getInputMap(JComponent
            .WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    selBoxInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"");
    // The list panel height suits a single row; SpecLanguageDialog raises it to 112 to fit its
    // extra panel.
    listPanel.setMinimumSize(new Dimension(314, 50));
    listPanel.setPreferredSize(new Dimension(318, 50));
    messageLabel.setText("jLabel1");
    this.getContentPane().add(mainPanel);
    mainPanel.add(listPanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
    // Both rows get weighty 0.5, so any extra height is split evenly between the list and the
    // buttons.
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(5, 0, 5, 0), 0, 0));
    buttonPanel.add(okButton, null);
    buttonPanel.add(cancelButton, null);
    listPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(10, 10, 0, 10), 0, 0));
    listPanel.add(selectionBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(10, 10, 0, 10), 0, 0));

    // Enter triggers Ok both through the default button and through the WHEN_IN_FOCUSED_WINDOW
    // binding above.
    this.getRootPane().setDefaultButton(okButton);

    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** Signals the confirmation of the dialog. */
  final void confirm () {
    result = JFileChooser.APPROVE_OPTION;
    this.dispose();
  }

  /** Signals cancellation of the dialog. */
  final void cancel () {
    result = JOptionPane.CANCEL_OPTION;
    this.dispose();
  }

  /** Cancels the dialog, doesn't dispose it but changes the result value. */
  final void abort () {
    // Disposal is left to DISPOSE_ON_CLOSE, which runs after this window listener returns.
    result = JFileChooser.ERROR_OPTION;
  }
}
