/*
 * Shows a fixed-size tabbed about box with About, Credits, License, Registration and System tabs.
 * Outside design time, only the shared Ok button bar and the about tab are built up front. The
 * other tabs stay empty panels until onTabSelected finds one selected and runs its init method.
 * The constructors create every component as a field, build those first parts, add all five tabs,
 * then pack and centre the window. onTabSelected also moves the single button bar into whichever
 * tab it handles, because one Swing component can sit in only one container at a time.
 */
package jalrolor.io;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import calvinia.split.SystemPropertyTableModel;

/**
 * The about dialog with about, credits, license, registration and system tabs.
 */
final class AboutDialog extends JDialog {
    /**
     * Root panel inside the content pane; it holds only the tab pane and fixes the dialog's size.
     */
    private JPanel mainPanel = new JPanel();
    private BorderLayout mainLayout = new BorderLayout();
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel aboutPanel = new JPanel();
    private JLabel titleLabel = new JLabel();
    private JTextArea urlTextArea = new JTextArea();
    /**
     * Field initializers run in textual order, so each icon URL must be declared before its
     * ImageIcon, and toolboxIcon before logoLabel, which is built from it.
     */
    private URL toolboxImageUrl = ClassLoader.getSystemResource("data/images/toolbox.gif");
    private ImageIcon toolboxIcon = new ImageIcon(toolboxImageUrl);
    private URL netImageUrl = ClassLoader.getSystemResource("data/images/ub-net black.gif");
    private ImageIcon netIcon = new ImageIcon(netImageUrl);
    /**
     * The three borders stay null until initAboutTab creates them.
     */
    private TitledBorder websiteBorder;
    private TitledBorder authorBorder;
    private Border lineBorder;
    private BorderLayout aboutLayout = new BorderLayout();
    private GridBagLayout logoLayout = new GridBagLayout();
    private JLabel subtitleLabel = new JLabel();
    private JLabel logoLabel = new JLabel(toolboxIcon);
    private JLabel netIconLabel = new JLabel();
    private JTextArea authorTextArea = new JTextArea();
    private GridBagLayout authorLayout = new GridBagLayout();
    private JPanel authorPanel = new JPanel();
    private JPanel logoPanel = new JPanel();
    /**
     * The one button bar shared by all tabs; it is re-parented into the selected tab each time
     * onTabSelected runs.
     */
    private JPanel buttonPanel = new JPanel();
    private JButton okButton = new JButton();
    private JPanel creditsContentPanel = new JPanel();
    /**
     * Outer tab panels such as this stay without children until their init method runs;
     * onTabSelected relies on that to tell built tabs from unbuilt ones.
     */
    private JPanel creditsPanel = new JPanel();
    private BorderLayout creditsLayout = new BorderLayout();
    private BorderLayout creditsContentLayout = new BorderLayout();
    private JScrollPane creditsScrollPane = new JScrollPane();
    private JEditorPane creditsEditor = new JEditorPane();
    private JPanel licenseContentPanel = new JPanel();
    private JPanel licensePanel = new JPanel();
    private BorderLayout licenseLayout = new BorderLayout();
    private BorderLayout licenseContentLayout = new BorderLayout();
    private JScrollPane licenseScrollPane = new JScrollPane();
    private JEditorPane licenseEditor = new JEditorPane();
    private JPanel registrationContentPanel = new JPanel();
    private JPanel registrationPanel = new JPanel();
    private BorderLayout registrationLayout = new BorderLayout();
    private GridBagLayout registrationContentLayout = new GridBagLayout();
    private GridBagLayout detailsLayout = new GridBagLayout();
    private JLabel registrationHeadingLabel = new JLabel();
    private JTextArea registrationTextArea = new JTextArea();
    private JPanel detailsPanel = new JPanel();
    /**
     * Filled from the license argument of the public constructor and placed in the Expires row of
     * the details grid.
     */
    private JLabel licenseFileLabel = new JLabel();
    private JLabel versionValueLabel = new JLabel();
    private JLabel userIdValueLabel = new JLabel();
    private JLabel dateValueLabel = new JLabel();
    private JLabel userIdLabel = new JLabel();
    private JLabel versionLabel = new JLabel();
    private JLabel editionLabel = new JLabel();
    private JLabel editionValueLabel = new JLabel();
    private JLabel expiresLabel = new JLabel();
    private JLabel dateLabel = new JLabel();
    private JPanel licenseFilePanel = new JPanel();
    private JLabel licenseFileCaption = new JLabel();
    private GridBagLayout licenseFileLayout = new GridBagLayout();
    private JLabel licenseFileNameLabel = new JLabel();
    private JLabel registrationDetailsLabel = new JLabel();
    private JPanel systemContentPanel = new JPanel();
    private JPanel systemPanel = new JPanel();
    private BorderLayout systemLayout = new BorderLayout();
    private GridBagLayout systemContentLayout = new GridBagLayout();
    private JLabel systemHeadingLabel = new JLabel();
    private JScrollPane systemScrollPane = new JScrollPane();
    private JTable systemTable = new JTable();

    /**
     * Builds the dialog; at design time all tabs are built at once,
     * otherwise only the about tab.
     */
    private AboutDialog(Frame owner, String title, boolean modal)
    {
        // Every init method only configures fields, so the order below matters only in that the
        // button bar and about tab must exist before layoutTabs selects and decorates the first
        // tab.
        super(owner, title, modal);

        try {
            // At design time every tab is built at once so all of them show up in a builder; at
            // run time the other tabs are left to onTabSelected.
            if(Beans.isDesignTime()) {
                initButtons();
                initAboutTab();
                initCreditsTab();
                initLicenseTab();
                initRegistrationTab();
                initSystemTab();
                layoutTabs();
            }
            else {
                initButtons();
                initAboutTab();
                layoutTabs();
            }

            // pack sizes the dialog from the main panel's preferred 500 by 385 plus window
            // decorations, and that size is needed before centring.
            pack();

            // Center dialog
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogDim = getSize();

            // Integer division centres the window; for example, a 1280 by 1024 screen and a 510 by
            // 420 dialog give a location of (385, 302).
            setLocation( (dim.width-dialogDim.width)/2,
                         (dim.height-dialogDim.height)/2 );

        } catch(Exception e) {
            // An IOException from loading a credits or license page lands here; the dialog is
            // still created, just without the failed content.
            e.printStackTrace();
        }
    }

    /**
     * Creates a modal dialog showing the given registration details.
     */
    public AboutDialog(Frame owner, String title, boolean modal,
                        String subtitle, String licenseFileName,
                        String userId, String version, String edition,
                        String date, String license)
    {
        // Runs the full build first, so the labels below already exist when their text is set.
        this(owner, title, true);

        // The registration labels are fields, so their text is kept even though the registration
        // tab itself is built only when first selected.
        subtitleLabel.setText(subtitle);
        licenseFileNameLabel.setText(licenseFileName);
        userIdValueLabel.setText(userId);
        versionValueLabel.setText(version);
        editionValueLabel.setText(edition);
        dateValueLabel.setText(date);
        licenseFileLabel.setText(license);
    }

    /**
     * Creates a non-modal dialog without owner and title.
     */
    public AboutDialog()
    {
        // A null owner is accepted by the JDialog(Frame) constructor and gives an ownerless
        // window.
        this(null, "", false);
    }

//===== Private

    /**
     * Layouts the dialog's tab panels.
     */
    private void layoutTabs()
    {
        mainPanel.setLayout(mainLayout);
        // Maximum, minimum and preferred size are set together so pack uses 500 by 385, and
        // setResizable below keeps it.
        mainPanel.setMaximumSize(new Dimension(500, 385));
        mainPanel.setMinimumSize(new Dimension(200, 190));
        mainPanel.setPreferredSize(new Dimension(500, 385));

        setResizable(false);
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        mainPanel.add(tabbedPane, BorderLayout.CENTER);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // The first tab added becomes selected, so the about tab, already built, is the one shown
        // first.
        tabbedPane.add(aboutPanel, "About");
        tabbedPane.add(creditsPanel, "Credits");
        tabbedPane.add(licensePanel, "License");
        tabbedPane.add(registrationPanel, "Registration");
        tabbedPane.add(systemPanel, "System");
        tabbedPane.setBorder(null);
        // The listener is added only after all tabs are in, so the adds above raise no events for
        // it; the first tab is handled by the direct call below.
        tabbedPane.addChangeListener(new ChangeHandler(this));

        // Puts the button bar into the about tab and makes Ok the default button.
        onTabSelected();
    }

    /*
     * Creates the button bar common to all tabs.
     */
    private void initButtons()
    {
        // Vertical padding only, so the Ok button has 10 pixels of space above and below it.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        buttonPanel.add(okButton, null);

        okButton.setText("Ok");
        okButton.addActionListener(new ActionHandler(this));

        // This only allows Ok to be a default button; onTabSelected makes it the root pane's
        // default button.
        okButton.setDefaultCapable(true);
    }

    /*
     * Creates the GUI components for the about tab.
     */
    private void initAboutTab()
    {
        aboutPanel.setLayout(aboutLayout);
        aboutPanel.add(logoPanel, BorderLayout.CENTER);
        // The black background also sets the button bar's colour, since onTabSelected copies the
        // selected tab's background onto it.
        aboutPanel.setBackground(Color.black);

        // Create group boxes
        authorBorder = new TitledBorder(
            BorderFactory.createLineBorder(Color.black, 1), "Author");

        lineBorder = BorderFactory.createLineBorder(Color.black, 1);
        websiteBorder = new TitledBorder(lineBorder, "Project Website");

        // One RGB colour is shared by both border titles, the subtitle, the logo text and the
        // title.
        websiteBorder.setTitleColor(new Color(0, 150, 255));
        authorBorder.setTitleColor(new Color(0, 150, 255));

        subtitleLabel.setForeground(new Color(0, 150, 255));
        subtitleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        subtitleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // Style 1 is Font.BOLD.
        logoLabel.setFont(new Font("Dialog", 1, 18));
        logoLabel.setForeground(new Color(0, 150, 255));
        logoLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        logoLabel.setIconTextGap(10);
        logoLabel.setText("Automated Reasoning Environment");
        logoLabel.setVerticalTextPosition(SwingConstants.TOP);
        // The leading space, like the one in the author text, keeps the text off the titled
        // border's left edge.
        urlTextArea.setText(" http://www.project-site.example/jalrolor");
        urlTextArea.setRequestFocusEnabled(false);
        urlTextArea.setBorder(websiteBorder);
        urlTextArea.setForeground(Color.white);
        urlTextArea.setBackground(Color.black);
        urlTextArea.setEditable(false);
        titleLabel.setFont(new Font("Dialog", 1, 28));
        titleLabel.setForeground(new Color(0, 150, 255));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        titleLabel.setText("JalroLor");
        authorTextArea.setEditable(false);
        authorTextArea.setBackground(Color.black);
        authorTextArea.setForeground(Color.white);
        authorTextArea.setRequestFocusEnabled(false);
        authorTextArea.setBorder(authorBorder);
        authorTextArea.setText(" Alex Sample");
        authorPanel.setBackground(Color.black);
        authorPanel.setLayout(authorLayout);
        netIconLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        netIconLabel.setIcon(netIcon);
        netIconLabel.setText("");
        logoPanel.setLayout(logoLayout);
        logoPanel.setBackground(Color.black);
        logoPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        // Author and website text fill column 0 with weightx 1.0, so they take any extra width.
        authorPanel.add(authorTextArea,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 0), 0, 0));
        authorPanel.add(urlTextArea,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 0, 0), 0, 0));
        // The net icon spans both rows (gridheight 2) in column 1 with weightx 0, so it keeps its
        // own width.
        authorPanel.add(netIconLabel,
            new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                new Insets(0, 0, 0, 10), 0, 0));
        // logoPanel uses rows 0, 1, 3 and 4; row 2 has no component, so GridBagLayout gives it no
        // height.
        logoPanel.add(logoLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.5, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        // The title spans two columns, so it stretches under the logo across the whole panel
        // width.
        logoPanel.add(titleLabel,
            new GridBagConstraints(0, 1, 2, 1, 0.5, 0.5,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        logoPanel.add(authorPanel,
            new GridBagConstraints(0, 3, 2, 1, 0.5, 0.5,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(10, 0, 0, 0), 0, 0));
        logoPanel.add(subtitleLabel,
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 13, 0, 0), 0, 0));

        // onTabSelected adds the bar to this same panel again, which leaves it in place.
        aboutPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /*
     * Creates the GUI components for the credits tab.
     */
    private void initCreditsTab() throws IOException
    {
        creditsPanel.setLayout(creditsLayout);
        creditsContentPanel.setLayout(creditsContentLayout);

        // Displaying HTML credits in editor
        creditsEditor.setContentType("text/html");
        creditsEditor.setEditable(false);
        // The negative top inset moves the first HTML line up by 10 pixels; the other sides keep a
        // 10 pixel margin.
        creditsEditor.setMargin(new Insets(-10, 10, 10, 10));
        // A page that fails to load throws IOException out of this method to the caller's catch,
        // which leaves this tab partly built.
        creditsEditor.setPage(ClassLoader.getSystemResource("data/doc/credits.html"));

        // The editor is set as the scroll pane's viewport view, so long HTML scrolls instead of
        // growing the dialog.
        creditsScrollPane.getViewport().add(creditsEditor, null);
        creditsContentPanel.add(creditsScrollPane, BorderLayout.CENTER);
        creditsPanel.add(creditsContentPanel, BorderLayout.CENTER);
    }

    /*
     * Creates the GUI components for the license tab.
     */
    private void initLicenseTab() throws IOException
    {
        licensePanel.setLayout(licenseLayout);
        licenseContentPanel.setLayout(licenseContentLayout);

        // Displaying HTML license in editor
        licenseEditor.setContentType("text/html");
        licenseEditor.setEditable(false);
        // Same margin and loading rules as the credits editor, applied to the license page.
        licenseEditor.setMargin(new Insets(-10, 10, 10, 10));
        licenseEditor.setPage(ClassLoader.getSystemResource("data/doc/license.html"));

        licenseScrollPane.getViewport().add(licenseEditor, null);
        licenseContentPanel.add(licenseScrollPane, BorderLayout.CENTER);
        licensePanel.add(licenseContentPanel, BorderLayout.CENTER);
    }

    /*
     * Creates the GUI components for the registration tab.
     */
    private void initRegistrationTab()
    {
        registrationPanel.setLayout(registrationLayout);
        registrationContentPanel.setLayout(registrationContentLayout);
        registrationHeadingLabel.setFont(new Font("Dialog", 1, 18));
        registrationHeadingLabel.setText("Registration Information");
        // Taking the panel's background colour makes the read-only text area look like a label.
        registrationTextArea.setBackground(UIManager.getColor("Panel.background"));
        registrationTextArea.setText("For more information on the registration process, please visit the JalroLor website at http://www.project-site.example/jalrolor");
        // Lines wrap at word boundaries, so the long sentence fits the fixed dialog width without
        // scrolling sideways.
        registrationTextArea.setLineWrap(true);
        registrationTextArea.setWrapStyleWord(true);
        registrationTextArea.setEditable(false);
        detailsPanel.setLayout(detailsLayout);
        userIdLabel.setText("User ID:");
        versionLabel.setText("Version:");
        editionLabel.setText("Edition:");
        expiresLabel.setText("Expires:");
        dateLabel.setText("Date:");
        licenseFileCaption.setText("Using the following license file:");
        licenseFilePanel.setLayout(licenseFileLayout);
        registrationDetailsLabel.setFont(new Font("Dialog", 1, 14));
        registrationDetailsLabel.setText("Registration Details:");
        // Details grid: rows 0 to 4 hold user ID, version, edition, date and expires. Captions in
        // column 0 have weightx 0 and a 10 pixel right gap, and values in column 1 take the extra
        // width.
        detailsPanel.add(licenseFileLabel,
            new GridBagConstraints(1, 4, 4, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(versionValueLabel,
            new GridBagConstraints(1, 1, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(userIdValueLabel,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(dateValueLabel,
            new GridBagConstraints(1, 3, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(userIdLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        detailsPanel.add(versionLabel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        detailsPanel.add(editionLabel,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        detailsPanel.add(editionValueLabel,
            new GridBagConstraints(1, 2, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        detailsPanel.add(expiresLabel,
            new GridBagConstraints(0, 4, 1, 1, 0.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        detailsPanel.add(dateLabel,
            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
        // Content rows run heading (0), license file (1), details caption (2), details grid (3),
        // text (4). Their weighty values 0.2, 0.1, 0.05, 0.35 and 0.3 add up to 1.0, so 100 spare
        // pixels split as 20, 10, 5, 35 and 30.
        registrationContentPanel.add(registrationHeadingLabel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 0), 0, 0));
        registrationContentPanel.add(registrationTextArea,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.3,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 0, 0), 0, 0));
        registrationContentPanel.add(detailsPanel,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.35,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 20, 10, 0), 0, 0));
        registrationContentPanel.add(licenseFilePanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.1,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 0), 0, 0));
        licenseFilePanel.add(licenseFileCaption,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        licenseFilePanel.add(licenseFileNameLabel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));
        registrationContentPanel.add(registrationDetailsLabel,
            new GridBagConstraints(0, 2, 1, 1, 1.0, 0.05,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 0, 0), 0, 0));
        registrationPanel.add(registrationContentPanel, BorderLayout.CENTER);
    }

    /*
     * Creates the GUI components for the system tab.
     */
    private void initSystemTab()
    {
        SystemPropertyTableModel tableModel;

        systemPanel.setLayout(systemLayout);
        systemContentPanel.setLayout(systemContentLayout);
        systemHeadingLabel.setFont(new Font("Dialog", 1, 18));
        systemHeadingLabel.setText("System Information");

        tableModel = new SystemPropertyTableModel();
        systemTable.setModel(tableModel);
        // Only column 0 gets a preferred width, taken from the model; the other columns share the
        // remaining width.
        systemTable.getColumnModel().getColumn(0).setPreferredWidth(tableModel.getColumnWidth(0));
        // All three selection modes are turned off, so the table acts as a read-only display.
        systemTable.setCellSelectionEnabled(false);
        systemTable.setColumnSelectionAllowed(false);
        systemTable.setRowSelectionAllowed(false);

        systemScrollPane.getViewport().add(systemTable, null);
        // weighty 0 on the heading gives all spare height to the table's scroll pane in row 1.
        systemContentPanel.add(systemHeadingLabel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 0), 0, 0));
        systemContentPanel.add(systemScrollPane,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(10, 10, 0, 10), 0, 0));
        systemPanel.add(systemContentPanel, BorderLayout.CENTER);
    }

    /*
     * Closes the dialog.
     */
    final void close()
    {
        // Releases the window the same way as closing it, given DISPOSE_ON_CLOSE.
        dispose();
    }

    /*
     * Builds the selected tab on its first display and moves the button
     * bar into it.
     */
    final void onTabSelected()
    {
        JPanel panel;
        boolean init;

        // The cast holds because all five tabs added in layoutTabs are JPanels.
        panel = (JPanel)tabbedPane.getSelectedComponent();
        // A panel with any child counts as built. A tab whose init failed still gets the button
        // bar below, so it then counts as built and is not retried.
        init = panel.getComponentCount() > 0;

        // Does the selected tab's UI need to be initialized?
        if(init == false) {
            // Shows a wait cursor because an init can load an HTML page from a resource.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            try {
                // Tabs are matched by identity. The about tab never gets here at run time, because
                // the constructor built it before layout.
                if(panel == this.creditsPanel) {
                    initCreditsTab();
                }
                else if(panel == this.licensePanel) {
                    initLicenseTab();
                }
                else if(panel == this.registrationPanel) {
                    initRegistrationTab();
                }
                else if(panel == this.systemPanel) {
                    initSystemTab();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

            // Runs after the catch, so the cursor is reset whether or not the init threw an
            // Exception.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // Adding the shared bar here removes it from the tab it was in before.
        panel.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setBackground(panel.getBackground());

        // Set on every selection so Enter triggers Ok on whichever tab is shown.
        getRootPane().setDefaultButton(okButton);
    }
}
