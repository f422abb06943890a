/*
 * Builds a fixed-size preferences form with a module folder path, a look-and-feel choice, a font
 * size and a maximum output, plus Ok and Cancel buttons. It records how the user left it in an int
 * result, which the caller reads with getResult. The constructor attaches PreferencesOkAction,
 * PreferencesCancelAction, PreferencesCloseHandler and BrowseActionListener, and these call back
 * into confirm, cancel, abort and browseFolder. The input fields are package-visible, so other
 * classes in the package can read and set their values directly.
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
import java.io.File;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/** The pop-up window where the user can alter the JalroLor application
 * settings. */
final class PreferencesDialog extends JDialog {
  private JPanel mainPanel = new JPanel();
  private GridBagLayout mainLayout = new GridBagLayout();
  private JPanel optionsPanel = new JPanel();
  private GridBagLayout optionsLayout = new GridBagLayout();

  private JLabel moduleFolderLabel = new JLabel();
  /**
   * Package-visible so other classes in the package can read or set the path; browseFolder also
   * uses it as the chooser's start folder and writes the chosen folder back into it.
   */
  JTextField moduleFolderField = new JTextField();
  private JButton browseButton = new JButton();

  private JLabel lookAndFeelLabel = new JLabel();
  JComboBox lookAndFeelBox = new JComboBox();

  private JLabel fontSizeLabel = new JLabel();
  JTextField fontSizeField = new JTextField();

  private JLabel restartNoteLabel = new JLabel();
  private JLabel blankLabel = new JLabel();

  private JPanel buttonPanel = new JPanel();
  private FlowLayout buttonLayout = new FlowLayout();
  private JButton okButton = new JButton();
  private JButton cancelButton = new JButton();
  private JLabel maxOutputLabel = new JLabel();
  JTextField maxOutputField = new JTextField();

  /**
   * Holds JFileChooser.APPROVE_OPTION after Ok, JOptionPane.CANCEL_OPTION after Cancel, and
   * JFileChooser.ERROR_OPTION when the window is closed by its frame.
   */
  private int result;

  /** Builds the UI with the specified parameters. */
  public PreferencesDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    // Any exception while building the form is printed and swallowed, so the constructor still
    // returns a dialog, possibly only partly built.
    try {
      mainPanel.setLayout(mainLayout);
      this.setResizable(false);
      // Closing the window by its frame runs abort first; the DISPOSE_ON_CLOSE operation set below
      // then disposes the dialog after the listener returns.
      this.addWindowListener(new PreferencesCloseHandler(this));
      optionsPanel.setLayout(optionsLayout);
      moduleFolderLabel.setText("Module Folder*:");
      moduleFolderField.setText("jTextField1");
      browseButton.setMnemonic('C');
      browseButton.setText("Change...");
      browseButton.addActionListener(new BrowseActionListener(this));
      lookAndFeelLabel.setText("Look and Feel*:");
      restartNoteLabel.setText(
          "*: You need to restart the JalroLor for this setting to take effect.");
      fontSizeLabel.setText("Font Size*:");
      blankLabel.setText("");
      maxOutputLabel.setText("Maximum Output:");
      this.getContentPane().add(mainPanel);
      // Only the options panel has vertical weight, so it takes any extra height; the button panel
      // sits in row 2 and row 1 stays empty.
      mainPanel.add(optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(5, 10, 0, 10), 0, 0));
      mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 5, 0), 0, 0));

      PreferencesOkAction okAction = new PreferencesOkAction(this);
      buttonLayout.setHgap(10);
      buttonPanel.setLayout(buttonLayout);
      okButton.setAction(okAction);
      okButton.setText("Ok");
      InputMap okInputMap = okButton.getInputMap(JComponent
              .WHEN_IN_FOCUSED_WINDOW);
      // Enter anywhere in the window fires the same Ok action as a click, on top of okButton being
      // the root pane's default button.
      okInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0,false),"Ok");
      okButton.getActionMap().put("Ok", okAction);

      PreferencesCancelAction cancelAction = new PreferencesCancelAction(this);
      cancelButton.setAction(cancelAction);
      cancelButton.setText("Cancel");
      // Not default-capable, so Enter can never make Cancel the default button.
      cancelButton.setDefaultCapable(false);
      InputMap cancelInputMap = cancelButton.getInputMap(JComponent
              .WHEN_IN_FOCUSED_WINDOW);
      // Escape anywhere in the window fires the cancel action, which sets CANCEL_OPTION and
      // disposes.
      cancelInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,false),
                         "Cancel");
      cancelButton.getActionMap().put("Cancel", cancelAction);
      buttonPanel.add(okButton, null);
      buttonPanel.add(cancelButton, null);
      // The options grid puts the module folder label in row 0. Row 1 holds the path field over
      // columns 0-4, with the browse button in column 5. Rows 2 to 4 each hold a label in column 0
      // and its field spanning columns 1-4. Row 5 holds the restart note across all six columns.
      optionsPanel.add(lookAndFeelLabel, new GridBagConstraints(0, 2, 1, 1,
              0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
      optionsPanel.add(moduleFolderLabel, new GridBagConstraints(0, 0, 5, 1,
              1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      optionsPanel.add(browseButton, new GridBagConstraints(5, 1, 1, 1, 0.0
              ,0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
              new Insets(0, 10, 0, 0), 0, 0));
      optionsPanel.add(fontSizeLabel, new GridBagConstraints(0, 3, 1, 1, 0.0
              ,0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
              new Insets(15, 0, 0, 0), 0, 0));
      optionsPanel.add(moduleFolderField, new GridBagConstraints(0, 1, 5, 1,
              0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      optionsPanel.add(lookAndFeelBox, new GridBagConstraints(1, 2, 4, 1, 1.0,
              0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
      optionsPanel.add(fontSizeField, new GridBagConstraints(1, 3, 4, 1, 0.0,
              0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
      optionsPanel.add(maxOutputLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
              0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(15, 0, 0, 0), 0, 0));
      optionsPanel.add(maxOutputField, new GridBagConstraints(1, 4, 4, 1, 0.0,
              0.0, GridBagConstraints.CENTER, GridBagConstraints
              .HORIZONTAL, new Insets(15, 10, 0, 0), 0, 0));
      optionsPanel.add(restartNoteLabel, new GridBagConstraints(0, 5, 6, 1,
              1.0, 0.0, GridBagConstraints.CENTER,
              GridBagConstraints.BOTH, new Insets(15, 0, 0, 0), 0, 0));
      // This empty label in row 6 has weighty 1.0 and absorbs the remaining height, which keeps
      // the rows above it packed at the top.
      optionsPanel.add(blankLabel, new GridBagConstraints(0, 6, 6, 1, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));

      this.getRootPane().setDefaultButton(okButton);

      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

      // pack must run before centering, so that getSize returns the packed size.
      this.pack();

      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension size=this.getSize();
      // Centers the dialog on screen; for example, a 400x300 dialog on a 1920x1080 screen is
      // placed at (760, 390).
      this.setLocation((screenSize.width-size.width)/2,
                       (screenSize.height-size.height)/2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Creates an ownerless, non-modal dialog. */
  public PreferencesDialog () {
    this(null, "", false);
  }

  /** Returns the selection result of the dialog. */
  public final int getResult () {
    return result;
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
    // Only records the result; disposal comes from the default close operation, not from here.
    result = JFileChooser.ERROR_OPTION;
  }

  /** Launches a folder chooser dialog. */
  final void browseFolder() {

    // The chooser opens at whatever folder is currently typed in the field.
    JFileChooser folderBrowser = new JFileChooser(moduleFolderField.getText());
    folderBrowser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    int status = folderBrowser.showOpenDialog(this);

    // On cancel or error the field keeps its previous text.
    if (status == JFileChooser.APPROVE_OPTION) {
      File newDirectory= folderBrowser.getSelectedFile();
      moduleFolderField.setText(newDirectory.toString());
    }
  }
}
