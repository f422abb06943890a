package jalrolor.io;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.security.Signature;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.help.HelpManager;
import jalrolor.lang.LanguageException;
import jalrolor.lang.LanguageManager;
import jalrolor.license.LicenseManager;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.plugin.PluginException;
import jalrolor.plugin.PluginManager;
import jalrolor.settings.SettingsManager;
import jalrolor.sym.SymManager;
import calvinia.split.ProportionalSplitPane;

public final class MainWindow extends JFrame
{
	ConsolePane promptPane;
	private EditPane editPane;
	private UndoManager undoManager;
	private JPanel statusPanel = new JPanel();
	InputPane outputPane;
	private JPanel contentPane;
	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu();
	private JMenu editMenu = new JMenu();
	private JMenu viewMenu = new JMenu();
	private JMenu languageMenu = new JMenu();
	private JMenu moduleMenu = new JMenu();
	private JMenu toolsMenu = new JMenu();
	private JMenu helpMenu = new JMenu();
	private JMenuItem newItem = new JMenuItem();
	private JMenuItem openItem = new JMenuItem();
	private JMenuItem saveItem = new JMenuItem();
	private JMenuItem saveAsItem = new JMenuItem();
	private JMenuItem exitItem = new JMenuItem();
	private JMenuItem undoItem = new JMenuItem();
	private JMenuItem redoItem = new JMenuItem();
	private JMenuItem cutItem = new JMenuItem();
	private JMenuItem copyItem = new JMenuItem();
	private JMenuItem pasteItem = new JMenuItem();
	private JMenuItem commitItem = new JMenuItem();
	private JCheckBoxMenuItem editorFrameItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem editorStatusBarItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem outputFrameItem = new JCheckBoxMenuItem();
	private JCheckBoxMenuItem commandPromptItem = new JCheckBoxMenuItem();
	private JMenuItem selectLanguageItem = new JMenuItem();
	private JMenuItem selectModuleItem = new JMenuItem();
	private JMenuItem optionsItem = new JMenuItem();
	private JMenuItem helpTopicsItem = new JMenuItem();
	private JMenuItem aboutItem = new JMenuItem();
	private ProportionalSplitPane mainSplitPane = new ProportionalSplitPane();
	private JPanel commandPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private GridBagLayout mainLayout = new GridBagLayout();
	private GridBagLayout commandLayout = new GridBagLayout();
	private GridBagLayout topLayout = new GridBagLayout();
	JScrollPane promptScrollPane = new JScrollPane();
	private JScrollPane editScrollPane = new JScrollPane();
	private JPanel editorPanel = new JPanel();
	private ProportionalSplitPane editorSplit = new ProportionalSplitPane();
	private JPanel upperPanel = new JPanel();
	private JPanel lowerPanel = new JPanel();
	private GridBagLayout upperLayout = new GridBagLayout();
	private GridBagLayout lowerLayout = new GridBagLayout();
	JScrollPane outputScrollPane = new JScrollPane();
	JToolBar editToolBar = new JToolBar();
	private JButton newButton = new JButton();
	private JButton openButton = new JButton();
	private JButton saveButton = new JButton();
	private JButton commitButton = new JButton();
	private JButton helpButton = new JButton();
	JToolBar commandToolBar = new JToolBar();
	private JComboBox moduleCombo = new JComboBox();
	private JButton stopButton = new JButton();
	private GridBagLayout statusLayout = new GridBagLayout();
	private JLabel parseStateLabel = new JLabel();
	private JLabel lineLabel = new JLabel();

	private AbstractAction newAction, openAction, saveAction, saveAsAction, undoAction, redoAction, commitAction, stopAction, helpAction;

	// Other components
	private ApplicationJalroLor app;
	private IOManager ioManager;
	private SettingsManager settings;
	private LicenseManager appInfo;
	private LanguageManager languageManager;
	private HelpManager helpManager;
	private PluginManager pluginManager;

	// Meta components
	private CounterLabel lineIndicator;
	private StatusLabel parseStatusIndicator;

	// State data
	private boolean modified = false;
	private String documentName = "Unnamed";

		
	
	public MainWindow(ApplicationJalroLor app, IOManager ioManager, SettingsManager settings,
					  LicenseManager appInfo, LanguageManager languageManager,
					  HelpManager helpManager, PluginManager pluginManager)
	{
		this.app = app;
		this.ioManager = ioManager;
		this.settings = settings;
		this.appInfo = appInfo;
		this.languageManager = languageManager;
		this.helpManager = helpManager;
		this.pluginManager = pluginManager;
		promptPane = new ConsolePane(ioManager.getStyleContext("Prompt"));
		editPane = new EditPane(ioManager.getStyleContext("EditPane"));
		outputPane = new InputPane(ioManager.getStyleContext("OutputPane"));

		// Window events must be enabled for the close adapter and state listener to receive them.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			
			// C O N S T R U C T I O N
			// Further, manual layout tweaks are applied.
			//
			
			/* ************** Main window ************** */
			////////////////////////////////////////////////////////////////////////////////////
			
			this.contentPane = (JPanel)this.getContentPane();
			this.contentPane.setLayout(mainLayout);
			this.setJMenuBar(menuBar);
			this.setSize(new Dimension(600, 450));
			// Closing is handled by the window listener so unsaved changes can be confirmed before
			// exiting.
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			this.addWindowListener(new WindowCloseAdapter(this));
			this.addWindowStateListener(new WindowStateListener2(this));
	
			this.fileMenu.setMnemonic('F');
			this.fileMenu.setText("File");
			this.editMenu.setMnemonic('E');
			this.editMenu.setText("Edit");
			this.viewMenu.setMnemonic('V');
			this.viewMenu.setText("View");
			this.languageMenu.setMnemonic('L');
			this.languageMenu.setText("Language");
			this.moduleMenu.setMnemonic('M');
			this.moduleMenu.setText("Module");
			this.toolsMenu.setMnemonic('T');
			this.toolsMenu.setText("Tools");
			this.helpMenu.setMnemonic('H');
			this.helpMenu.setText("Help");
			
			
			// Split panel
			this.mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			this.mainSplitPane.setBorder(null);
			this.mainSplitPane.setMinimumSize(new Dimension(225, 120));
			this.mainSplitPane.setBottomComponent(commandPanel);
			this.mainSplitPane.setContinuousLayout(true);
			this.mainSplitPane.setLastDividerLocation(75);
			this.mainSplitPane.setLeftComponent(null);
			this.mainSplitPane.setOneTouchExpandable(false);
			this.mainSplitPane.setRightComponent(topPanel);
			this.commandPanel.setLayout(commandLayout);
			this.topPanel.setLayout(topLayout);
			this.topPanel.setMinimumSize(new Dimension(225, 0));
			this.topPanel.setPreferredSize(new Dimension(597, 300));
			this.topPanel.setBorder(null);
			this.commandPanel.setMinimumSize(new Dimension(225, 0));
			this.commandPanel.setPreferredSize(new Dimension(597, 84));
			this.contentPane.setMinimumSize(new Dimension(300, 150));
			this.contentPane.setPreferredSize(new Dimension(600, 399));
			this.promptPane.addConsoleListener(new ConsoleListenerAdapter(this));
			this.promptPane.addKeyListener(new KeyPressAdapter(this));
			this.promptPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			this.upperPanel.setLayout(upperLayout);
			this.lowerPanel.setLayout(lowerLayout);
			
	
			// Edit view split panel
			this.editorSplit.setBackground(SystemColor.control);
			this.editorSplit.setBorder(null);
			this.editorSplit.setContinuousLayout(true);
			this.editorSplit.setLastDividerLocation(288);
			this.editorSplit.setOneTouchExpandable(false);
			this.upperPanel.setMinimumSize(new Dimension(0, 0));
			this.upperPanel.setPreferredSize(new Dimension(288, 270));
			this.upperPanel.setBorder(null);
			this.outputPane.setEditable(false);
			this.outputPane.setMinimumSize(new Dimension(0, 0));
			this.outputPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			this.lowerPanel.setMinimumSize(new Dimension(0, 0));
			this.lowerPanel.setPreferredSize(new Dimension(288, 270));
			this.lowerPanel.setFocusable(false);
			this.lowerPanel.setBorder(null);
			
			
			// Toolbar in edit view
			this.editToolBar.setFloatable(false);
			// The client property and setRollover are both set so rollover buttons work in look
			// and feels that read either one.
			this.editToolBar.putClientProperty("JToolBar.isRollover", true);
			this.editToolBar.setRollover(true);
			ImageIcon newIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/new.gif"));
			newAction = new IconEvaluateAction(this, "New", newIcon);
			this.newButton.setAction(newAction);
			this.newButton.setText("");
			this.newButton.setFocusable(false);
			this.newButton.setToolTipText("New");
			
			
			// Status bar in edit view
			this.statusPanel.setBorder(null);
			this.statusPanel.setLayout(statusLayout);
			this.parseStateLabel.setBorder(null);
			this.parseStateLabel.setText("jLabelParseState");
			this.lineLabel.setBorder(parseStateLabel.getBorder());
			this.lineLabel.setMinimumSize(new Dimension(0, 0));
			this.lineLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			this.lineLabel.setText("jLabelLine");
			
			
			// Contents in edit view
			this.editPane.addCaretListener(new CaretMoveListener(this));
			this.editPane.disableWrap(false);
			this.editPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	        
	        // Undo support
	        this.editPane.addChangeListener(new NotificationListener(this));
	        this.editPane.getDocument().addUndoableEditListener(new UndoListener(this));
	        // The undo manager is registered after the other undoable edit listener, which
	        // therefore is notified first.
	        undoManager = new UndoManager();
	        editPane.getDocument().addUndoableEditListener(undoManager);
			
			
			// Edit toolbar items
			this.editToolBar.add(newButton);
			this.newItem.setAction(newAction);
			this.newItem.setIcon(null);
			this.newItem.setText("New...");
			this.newItem.setMnemonic('N');
			// Modifier 2 is the Ctrl mask; 3 below is Ctrl plus Shift, 8 is Alt, and 10 is Ctrl
			// plus Alt.
			this.newItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 2, false));
			ImageIcon openIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/open.gif"));
			openAction = new ActionWrapper(this, "Open", openIcon);
			this.openButton.setAction(openAction);
			this.openButton.setText("");
			this.openButton.setFocusable(false);
			this.openButton.setToolTipText("Open File");
			this.editToolBar.add(openButton);
			this.openItem.setAction(openAction);
			this.openItem.setIcon(null);
			this.openItem.setText("Open...");
			this.openItem.setMnemonic('O');
			this.openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 2, false));
			ImageIcon saveIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/save.gif"));
			saveAction = new IconCommandAction(this, "Save", saveIcon);
			this.saveButton.setAction(saveAction);
			this.saveButton.setText("");
			this.saveButton.setFocusable(false);
			this.saveButton.setToolTipText("Save File");
			this.editToolBar.add(saveButton);
			this.saveItem.setAction(saveAction);
			this.saveItem.setIcon(null);
			this.saveItem.setText("Save");
			this.saveItem.setMnemonic('S');
			this.saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 2, false));
			this.editToolBar.addSeparator();
	
	
			// Menus
			saveAsAction = new ClearViewAction(this, "SaveAs");
			this.saveAsItem.setAction(saveAsAction);
			this.saveAsItem.setText("Save As...");
			this.saveAsItem.setMnemonic('A');
			this.exitItem.setText("Exit");
			this.exitItem.setMnemonic('X');
			this.exitItem.addActionListener(new ReloadViewListener(this));
			undoAction = new NextViewAction(this, "Undo");
			this.undoItem.setAction(undoAction);
			this.undoItem.setText("Undo");
			this.undoItem.setMnemonic('U');
			this.undoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 2, false));
			redoAction = new PreviousViewAction(this, "Redo");
			this.redoItem.setAction(redoAction);
			this.redoItem.setText("Redo");
			this.redoItem.setMnemonic('R');
			this.redoItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 3, false));
			this.cutItem.setAction(editPane.getAction("cut-to-clipboard"));
			this.cutItem.setText("Cut");
			this.cutItem.setMnemonic('T');
			this.cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, 2, false));
			this.copyItem.setAction(editPane.getAction("copy-to-clipboard"));
			this.copyItem.setText("Copy");
			this.copyItem.setMnemonic('C');
			this.copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 2, false));
			this.pasteItem.setAction(editPane.getAction("paste-from-clipboard"));
			this.pasteItem.setText("Paste");
			this.pasteItem.setMnemonic('P');
			this.pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 2, false));
			ImageIcon commitIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/commit.gif"));
			commitAction = new IconSaveAction(this, "Commit", commitIcon);
			this.commitButton.setAction(commitAction);
			this.commitButton.setText("");
			this.commitButton.setFocusable(false);
			this.commitButton.setToolTipText("Check syntax and commit declarations");
			this.editToolBar.add(commitButton);
			this.commitItem.setAction(commitAction);
			this.commitItem.setIcon(null);
			this.commitItem.setText("Commit");
			this.commitItem.setMnemonic('M');
			this.commitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 8, false));
			this.editToolBar.addSeparator();
			this.editorFrameItem.setMnemonic('F');
			this.editorFrameItem.setText("Editor Frame");
			this.editorFrameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 10, false));
			this.editorFrameItem.addActionListener(new SendInputListener(this));
			this.editorStatusBarItem.setMnemonic('S');
			this.editorStatusBarItem.setText("Editor Status Bar");
			this.editorStatusBarItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 10, false));
			this.editorStatusBarItem.addActionListener(new StopListener(this));
			this.outputFrameItem.setMnemonic('O');
			this.outputFrameItem.setText("Output Frame");
			this.outputFrameItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, 10, false));
			this.outputFrameItem.addActionListener(new RestartListener(this));
			this.commandPromptItem.setMnemonic('C');
			this.commandPromptItem.setText("Command Prompt");
			this.commandPromptItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 10, false));
			this.commandPromptItem.addActionListener(new ExportListener(this));
			this.selectLanguageItem.setMnemonic('S');
			this.selectLanguageItem.setText("Select... ");
			this.selectLanguageItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, 2, false));
			this.selectLanguageItem.addActionListener(new ZoomInListener(this));
			this.selectModuleItem.setMnemonic('S');
			this.selectModuleItem.setText("Select...");
			this.selectModuleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, 2, false));
			this.selectModuleItem.addActionListener(new ZoomOutListener(this));
			this.optionsItem.setMnemonic('O');
			this.optionsItem.setText("Options... ");
			this.optionsItem.addActionListener(new FindListener(this));
			ImageIcon helpIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/book.gif"));
			helpAction = new IconPrintAction(this, "Help Topics", helpIcon);
			this.helpButton.setAction(helpAction);
			this.helpButton.setText("");
			this.helpButton.setFocusable(false);
			this.helpButton.setToolTipText("Show Help Topics");
			
			this.editToolBar.add(helpButton);
			
			this.helpTopicsItem.setAction(helpAction);
			this.helpTopicsItem.setIcon(null);
			this.helpTopicsItem.setMnemonic('T');
			this.helpTopicsItem.setText("Help Topics");
			this.helpTopicsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
			this.aboutItem.setText("About...");
			this.aboutItem.setMnemonic('A');
			this.aboutItem.addActionListener(new ShowHelpListener(this));
			
			this.commandToolBar.setFloatable(false);
			this.commandToolBar.putClientProperty("JToolBar.isRollover", true);
			this.commandToolBar.setRollover(true);
			
			// The combo keeps its preferred height but is capped at 170 pixels wide so it does not
			// stretch across the toolbar.
			int height = moduleCombo.getPreferredSize().height;
			moduleCombo.setMaximumSize(new Dimension(170, height));
			moduleCombo.addActionListener(new SaveListener(this));
			JPanel spacePanel = new JPanel();
			spacePanel.setPreferredSize(new Dimension(5, 5));
			spacePanel.setMaximumSize(spacePanel.getPreferredSize());
			
			commandToolBar.add(spacePanel);
			commandToolBar.add(moduleCombo);

			stopAction = new IconRunAction(this, "Stop", new ImageIcon(ClassLoader.getSystemResource("data/images/stop.gif")));
			stopAction.setEnabled(false);
			stopButton.setAction(stopAction);
			stopButton.setText("");
			stopButton.setFocusable(false);
			stopButton.setToolTipText("Abort the current command");
			commandToolBar.add(stopButton);
			
			// Menu Bar
			menuBar.add(fileMenu);
			menuBar.add(editMenu);
			menuBar.add(viewMenu);
			menuBar.add(languageMenu);
			menuBar.add(moduleMenu);
			menuBar.add(toolsMenu);
			menuBar.add(helpMenu);
			helpMenu.add(helpTopicsItem);
			helpMenu.addSeparator();
			helpMenu.add(aboutItem);

			fileMenu.add(newItem);
			fileMenu.add(openItem);
			fileMenu.add(saveItem);
			fileMenu.add(saveAsItem);
			fileMenu.addSeparator();
			fileMenu.add(exitItem);

			contentPane.add(mainSplitPane,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
						,GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mainSplitPane.add(commandPanel, "bottom");
			commandPanel.add(promptScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			promptScrollPane.getViewport().add(promptPane, null);
			promptScrollPane.addComponentListener(new WindowResizeAdapter(this));
			mainSplitPane.add(topPanel, "top");
			topPanel.add(editorSplit, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			editorSplit.add(upperPanel, "top");
			editorSplit.add(lowerPanel, "bottom");
			lowerPanel.add(outputScrollPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			lowerPanel.add(commandToolBar,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			outputScrollPane.getViewport().add(outputPane, null);
			outputScrollPane.addComponentListener(new ViewResizeAdapter(this));
			this.editorPanel.setLayout(new BorderLayout());
			this.editScrollPane.getViewport().add(editPane, null);
			statusPanel.add(parseStateLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
					,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 1), 0, 0));
			editorPanel.add(editScrollPane, BorderLayout.CENTER);
			editorPanel.add(statusPanel, BorderLayout.SOUTH);
			
			// Fix for scroll pane border around edit pane
			editScrollPane.setBorder(null);
			
			// Tweak edit pane border
			Border tmpBorder = new JScrollPane().getBorder();
			// For these look and feels the scroll pane border is dropped; otherwise their default
			// scroll pane border is copied to the panels.
			String lafID = UIManager.getLookAndFeel().getID();
			if (lafID.equalsIgnoreCase("Metal") || lafID.equalsIgnoreCase("Nimbus") || lafID.equalsIgnoreCase("GTK"))
			{
				tmpBorder = null;
			}
			editorPanel.setBorder(tmpBorder);
			outputScrollPane.setBorder(tmpBorder);
			promptScrollPane.setBorder(tmpBorder);

			editToolBar.setBorder(null);
			commandToolBar.setBorder(null);
			editToolBar.setBorderPainted(false);
			commandToolBar.setBorderPainted(false);
			
			upperPanel.add(editorPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
						,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			upperPanel.add(editToolBar,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
						,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			editMenu.add(undoItem);
			editMenu.add(redoItem);
			editMenu.addSeparator();
			editMenu.add(cutItem);
			editMenu.add(copyItem);
			editMenu.add(pasteItem);
			editMenu.addSeparator();
			editMenu.add(commitItem);
			statusPanel.add(lineLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
					,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 1, 0, 0), 0, 0));
			viewMenu.add(editorFrameItem);
			viewMenu.add(editorStatusBarItem);
			viewMenu.addSeparator();
			viewMenu.add(outputFrameItem);
			viewMenu.add(commandPromptItem);
			languageMenu.add(selectLanguageItem);
			moduleMenu.add(selectModuleItem);
			toolsMenu.add(optionsItem);
			
			// Initialize split pane positions
			//
			mainSplitPane.setDividerLocation(270);
			mainSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeForwarder(this));
			editorSplit.setDividerLocation(288);
			editorSplit.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new LayoutChangeListener(this));
		}
		catch (Exception e)
		{
			// Construction errors are only printed; the window continues with whatever was built
			// so far.
			e.printStackTrace();
		}

		// Other modifications
		//
		lineIndicator = new CounterLabel(6, lineLabel);
		parseStatusIndicator = new StatusLabel(parseStateLabel);
		
		updateTitle();
		languageManager.addLanguageListener(new LanguageChangeAdapter(this));
        pluginManager.addPluginListener(new PluginActivationListener(this));
		this.onLanguageChanged(languageManager.getCurrentLanguage());
		
		/*
		 * Document initialization:
		 * - Set initial "unmodified" document state
		 * - Initialize undo/redo status
		 * - Initialize module combo and label
		 * - Initialize view menu state
		 */
		this.modified = false;
		this.updateUndoRedoState();
		this.onPluginChanged(this.pluginManager.getActivePlugin());
		this.promptPane.resetConsole();
		this.updateCommandPromptState();
		this.updateViewMenuState();
		this.editorStatusBarItem.setSelected(this.settings.getEditStateShown());
		// Applies the stored status bar setting and writes it back to the settings.
		this.toggleStatusBar();
	}
	
	
	/*
	 * Updates the frame title with the current document name.
	 */
	private void updateTitle()
	{
		this.setTitle("JalroLor - " + this.documentName);
	}
	
	

	/*
	 * Marks the specification as modified or unmodified.
	 */
	final void setModified(boolean modified)
	{
		this.modified = modified;
	}
	

	/*
	 * Updates the state of the edit menu undo/redo functions and buttons.
	 */
	final void updateUndoRedoState()
	{
		this.undoAction.setEnabled(undoManager.canUndo());
		this.redoAction.setEnabled(undoManager.canRedo());
	}
	
	
	/*
	 * Saves the current specification text to a file.
	 */
	private boolean writeSpecFile(File file)
	{
		boolean result = false;
		try
		{
			String language = languageManager.getCurrentLanguage();
			boolean autodecl = languageManager.getCurrentSymMgr().isAutodeclEnabled();
			SpecFile specFile = new SpecFile(language, autodecl, editPane.getText());
			specFile.write(file);
			// The document name becomes the bare file name, which also makes later saves go
			// through saveSpec instead of save-as.
			this.documentName = file.getName();
			result = true;
		}
		catch (IOException ex)
		{
			// Any I/O failure is reported here and yields false, so callers keep the modified flag
			// set.
			JOptionPane.showMessageDialog(null, "Error saving specification file:\n"+ex.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}
	

	/*
	 * Replaces the editor text, sets the document name and resets the undo history.
	 * The document counts as modified if the text is not empty.
	 */
	final boolean openSpecText(String text, String title, boolean failOnCancel)
	{
		// With failOnCancel false the text is replaced without asking, even if unsaved changes
		// exist.
		if (failOnCancel && !confirmDiscardChanges())
		{
			return false;
		}
		
		this.editPane.setText(text);
		this.documentName = title;
		this.updateTitle();
		// Non-empty text counts as modified, so loaded or generated text is offered for saving
		// before it can be discarded.
		this.modified = !text.equals("");
		// The undo history is cleared after setText, otherwise undo could revert into the previous
		// document.
		this.undoManager.discardAllEdits();
		this.updateUndoRedoState();
		// State 0 clears any earlier parse success or error, since it referred to the old text.
		this.parseStatusIndicator.showState(0);
		return true;
	}

	
	/*
	 * Closes the application
	 */
	final void exit()
	{
		// Ask user whether unsaved changes should be discarded
		if (this.confirmDiscardChanges() == false)
		{
			return;
		}
		// Shutdown is reached only after unsaved changes were saved or deliberately discarded.
		this.ioManager.shutdown();
	}


	// E V E N T   H A N D L I N G   M E T H O D S
	////////////////////////////////////////////////////////////////////////////////////////////


	/*
	 * Forwards the event to the I/O manager.
	 */
	final void printWelcome(DocumentChangeEvent event)
	{
		ioManager.printWelcome(event);
	}
	
	
	/*
	 * Forwards the event to the I/O manager.
	 */
	final void printPrompt(DocumentChangeEvent event)
	{
		ioManager.printPrompt(event);
	}
	
	
	/*
	 * Lets the I/O manager process the event and returns its result.
	 */
	final int processInput(DocumentChangeEvent event)
	{
		return ioManager.processInput(event);
	}
	
	
	/*
	 * Passes key events of the command input to the IOManager.
	 */
	final void dispatchKeyEvent(KeyEvent e)
	{
		ioManager.handleTabKey(e);
	}
	
	
	/*
	 * Reacts on a busy state by changing the cursor to wait and disabling actions triggered by the menu or toolbar.
	 */
	final void setBusy()
	{
		// Stop is enabled before the other actions are disabled so there is always a way to abort
		// the running command.
		stopAction.setEnabled(true);
		setActionsEnabled(false);
		
		// Create wait cursors
		Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
		outputPane.setCursor(waitCursor);
		promptPane.setCursor(waitCursor);

		// Hide console cursor
		promptPane.getCaret().setVisible(false);
	}
	
	
	/*
	 * Reacts on an idle state by restoring normal control cursors and enabling actions triggered by the menu or toolbar.
	*/
	final void setIdle()
	{
		// The reverse of setBusy; both must stay paired or the wait cursor and hidden caret
		// persist.
		stopAction.setEnabled(false);
		setActionsEnabled(true);
		
		// Create normal cursor
		Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		outputPane.setCursor(normalCursor);
		promptPane.setCursor(normalCursor);
		
		// Restore console cursor
		promptPane.getCaret().setVisible(true);
	}

	
	/*
	 * Lets the user select one of the installed languages
	 */
	final void chooseLanguage()
	{
		// Changing language resets the editor, so unsaved changes must be confirmed or the dialog
		// is not shown at all.
		if (this.confirmDiscardChanges())
		{
			DefaultComboBoxModel model = new DefaultComboBoxModel(languageManager.queryLanguages());
			SpecLanguageDialog dlg = new SpecLanguageDialog(model, this, "Language Selection", true, this.languageManager);
			String lastLang = settings.getLastLanguage();
			// The last language from the settings is preselected only if it is still installed;
			// otherwise the model keeps its default selection.
			if (languageManager.isValidLanguage(lastLang))
			{
				model.setSelectedItem(lastLang);
			}

			int lastAutodecl = settings.getLastAutodeclEnabled();
			// The stored autodecl value counts as enabled when greater than zero.
			dlg.autodeclCheck.setSelected(lastAutodecl > 0);
			dlg.setVisible(true);
			if (dlg.getResult() == JOptionPane.OK_OPTION)
			{
				String selected = (String)model.getSelectedItem();
				// Select the language
				try
				{
					this.languageManager.setCurrentLanguage(selected);
					
					// Reset spec editor
					editPane.refresh();
					documentName = "Unnamed";
					if (dlg.autodeclCheck.isSelected())
					{
						languageManager.getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_ON);
					}
					else
					{
						languageManager.getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_OFF);
					}
				}
				catch (LanguageException ex)
				{
					// A language offered by the manager's own list is expected to be settable, so
					// failure here is treated as an internal error.
					throw new InternalException(InternalException.IO_LANG_INVALID);
				}

				// Store language name in the settings
				settings.setLastLanguage(selected);
				// The value is read back from the symbol manager rather than from the check box,
				// so the settings store what was actually applied.
				int autodecl = languageManager.getCurrentSymMgr().getAutodeclEnabled();
				settings.setLastAutodeclEnabled(autodecl);

				// View title
				this.updateTitle();

				// Document is now unmodified
				this.modified = false;
				// Clearing the undo history keeps undo from restoring text written for the
				// previous language.
				this.undoManager.discardAllEdits();
				this.updateUndoRedoState();

				// Reset syntax check indicator
				this.parseStatusIndicator.showState(0);
			}
		}
	}
	
	
	/*
	 * Opens a specification file and replaces the current one if confirmation is given (if unsaved chanes exist).
	 */
	final void openSpec()
	{
		/*
		 * Ask user whether unsaved changes should be discarded
		 * and only proceed with loading if user has confirmed.
		 */
		if (this.confirmDiscardChanges() == false)
		{
			return;
		}
		
		// What files are available there?
		File lastFile = this.settings.getLastFile();
		File dir = lastFile.getParentFile();
		JFileChooser dlgOpen = new JFileChooser(dir);
		dlgOpen.addChoosableFileFilter(new SpecFileFilter());
		int result = dlgOpen.showOpenDialog(this);
		
		// If the dialog was approved, load the file
		if (result == JFileChooser.APPROVE_OPTION)
		{
			File file = dlgOpen.getSelectedFile();
			try
			{
				// Load the specification
				boolean success = ioManager.loadSpec(file, false);
				if (success)
				{
					// Store this as last file
					this.settings.setLastFile(file);
				}
			}
			catch (IOException ex)
			{
				JOptionPane.showMessageDialog(null, "Error loading specification file:\n"+ex.getMessage(), "I/O Error", JOptionPane.ERROR_MESSAGE);
			}
			catch (LanguageException ex)
			{
				JOptionPane.showMessageDialog(null, "Error loading specification file:\n"+ex.getMessage(), "Language Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	
	/*
	 * Saves the current specification to the current file.
	 */
	final void saveSpec(ActionEvent e)
	{
		// If the document is unnamed, save-as is the way to go
		if (this.documentName.equals("Unnamed"))
		{
			saveSpecAs();
			return;
		}
		
		// Write specification file (will overwrite without warning)
		if (this.writeSpecFile(this.settings.getLastFile()))
		{
			this.modified = false;
		}
	}


	/*
	 * Saves the current specification to a different file.
	 */
	final void saveSpecAs()
	{
		// What files are available there?
		File lastFile = this.settings.getLastFile();
		File dir = lastFile.getParentFile();
		JFileChooser dlgOpen = new JFileChooser(dir);
		dlgOpen.addChoosableFileFilter(new SpecFileFilter());
		int result = dlgOpen.showSaveDialog(this);
		
		// Not clicking cancel is a good thing
		boolean save = (result == JFileChooser.APPROVE_OPTION);
		
		if (save)
		{
			// So the wanted file is...
			File f = dlgOpen.getSelectedFile();
			// A name without any dot gets ".spec" appended; a name that already contains a dot
			// anywhere, even in a non-extension position, is kept as is.
			if (f.getName().indexOf(".") == -1)  // extension not provided
			{
				f = new File(f.getPath() + ".spec");
			}
			
			// Already existing files must not be overwritten without confirmation.
			save = true;
			if (f.exists())
			{
				// showConfirmDialog returns OK_OPTION for OK; Cancel or closing the dialog leaves
				// save false and nothing is written.
				save = JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, "File \""+f.getName()+"\"\n"+"already exists. Overwrite?", "File exists", JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
			}
			
			// so only proceed if still wanted and save the file.
			if (save)
			{
				// Write specification file (will overwrite without warning)
				if (writeSpecFile(f))
				{
					// If written successfully, store this as last file
					this.settings.setLastFile(f);
					// writeSpecFile has already set the document name from the file, so the title
					// shows the new name only after this call.
					this.updateTitle();
					this.modified = false;
				}
			}
		}			
	}
		

	/*
	 * Closes the application
	 */
	final void exitApplication()
	{
		this.exit();
	}
	
	
	/*
	 * Undoes up to two edit steps.
	 */
	final void undo()
	{
		// Each call pops at most two edits from the undo manager, and the second canUndo check
		// stops it at the start of the history.
		if (this.undoManager.canUndo()) this.undoManager.undo();
		if (this.undoManager.canUndo()) this.undoManager.undo();
	}
	
	
	/*
	 * Redoes up to two edit steps.
	 */
	final void redo()
	{
		// Same two-step rule as undo, checked again so a single remaining edit is redone without
		// throwing.
		if (this.undoManager.canRedo()) this.undoManager.redo();
		if (this.undoManager.canRedo()) this.undoManager.redo();
	}
	
	
	/*
	 * Checks the syntax of the specification and commits its declarations.
	 */
	final void commitSpec()
	{
		// Verify the signature of the license data
		boolean valid = false;
		byte data[] = appInfo.getLicenseData();
		Signature signer = appInfo.getSignature();
		try
		{
			// The last 64 bytes of the license data are the signature; the signer is fed the first
			// length minus 65 bytes, so for 200 bytes it reads bytes 0 to 134 and verifies bytes
			// 136 to 199. Data shorter than 65 bytes makes a negative length and throws, which the
			// empty catch turns into an invalid license.
			signer.update(data, 0, data.length - 64 - 1);
			valid = signer.verify(data, data.length - 64, 64);
		}
		catch (Exception ex)
		{
		}

		// An unverified license clears the editor and skips parsing entirely, so the parse
		// indicator keeps its previous state.
		if (valid == false)
		{
			editPane.refresh();
			return;
		}

		try
		{
			// The status bar is shown only if the menu item asks for it, but every error branch
			// below forces it visible so the message is never hidden.
			this.statusPanel.setVisible(this.editorStatusBarItem.isSelected());

			// Parse the specification (declarations) entered so far
			this.languageManager.parse(this.editPane.getText());

			// Parse was successfull
			this.parseStatusIndicator.showState(1);
		}
		catch (SyntaxErrorException ex)
		{
			// Make sure status field is visible
			this.statusPanel.setVisible(true);

			int col = ex.getColumn();
			int line = ex.getLine();
			this.parseStatusIndicator.showSyntaxError(ex.getMessage(), col, line);
			
			try
			{
				// Set cursor to provided position (mapping to line indices starting at 1/1)
				int offset = editPane.getOffsetOfColumn(col - 1, line - 1);
				editPane.setCaretPosition(offset);
			}
			catch (BadLocationException ex2)
			{
				// Ignore invalid positions
			}
		}
		catch (ParseErrorException ex)
		{
			// Make sure status field is visible
			this.statusPanel.setVisible(true);

			// Parsing was not successfull
			this.parseStatusIndicator.showError(ex.getMessage());
		}
	}
	
	
	/*
	 * Lets the user select a language which is available at the moment.
	 */
	final void selectLanguage()
	{
		// Unlike chooseLanguage, this neither confirms unsaved changes nor resets the editor, and
		// preselects the current language.
		DefaultComboBoxModel model = new DefaultComboBoxModel(languageManager.queryLanguages());
		SpecLanguageDialog dlg = new SpecLanguageDialog(model, this, "Language Selection", true, this.languageManager);
		model.setSelectedItem(languageManager.getCurrentLanguage());
		dlg.setVisible(true);
		if (dlg.getResult() == JOptionPane.OK_OPTION)
		{
			String selected;
			try
			{
				selected = (String)model.getSelectedItem();
				this.languageManager.setCurrentLanguage(selected);
				settings.setLastLanguage(selected);

				if (dlg.autodeclCheck.isSelected())
				{
					languageManager.getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_ON);
				}
				else
				{
					languageManager.getCurrentSymMgr().setAutodeclEnabled(SymManager.ADEC_OFF);
				}
				int autodecl = languageManager.getCurrentSymMgr().getAutodeclEnabled();
				settings.setLastAutodeclEnabled(autodecl);
			}
			catch (LanguageException ex)
			{
				throw new InternalException(InternalException.IO_LANG_INVALID);
			}
		}
	}
	
	
	/*
	 * Lets the user select a plugin for the current language.
	 */
	final void selectModule()
	{
		List<String> plugins = this.pluginManager.queryPlugins(this.languageManager.getCurrentLanguage());
		DefaultComboBoxModel model = new DefaultComboBoxModel(plugins.toArray(new String[0]));
		ModuleDialog dlg = new ModuleDialog(model, this, "Module Selection", true);
		model.setSelectedItem(this.pluginManager.getActivePlugin());
		dlg.setVisible(true);
		if (dlg.getResult() == JOptionPane.OK_OPTION)
		{
			String selected;
			try
			{
				selected = (String)model.getSelectedItem();
				this.pluginManager.setActivePlugin(selected);
				// The plugin choice is stored per language, so switching languages later restores
				// that language's own last module.
				settings.setLastPlugin(this.languageManager.getCurrentLanguage(), selected);
			}
			catch (PluginException ex)
			{
				// The selected plugin came from the manager's list for this language, so a failure
				// is treated as an internal error.
				throw new InternalException(InternalException.IO_PLUG_INVALID);
			}
		}
	}
	
	
	/*
	 * Allows the user to make system specific changes
	 */
	final void showOptions()
	{
		PreferencesDialog dlg = new PreferencesDialog(this, "JalroLor Options", true);
		UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
		String currentLaF = this.settings.getLookAndFeel();
		for (int i = 0; i < lafs.length; i++)
		{
			dlg.lookAndFeelBox.addItem(lafs[i].getName());
			if (lafs[i].getClassName().equals(currentLaF))
			{
				dlg.lookAndFeelBox.setSelectedIndex(i);
			}
		}
		String pluginPath = this.settings.getPluginPath();
		dlg.moduleFolderField.setText(pluginPath);
		int fontSize = this.settings.getFontSize();
		dlg.fontSizeField.setText(Integer.toString(fontSize));
		int maxOutputSize = this.settings.getMaxOutputSize();
		dlg.maxOutputField.setText(Integer.toString(maxOutputSize));
		dlg.setVisible(true);
		if (dlg.getResult() == JOptionPane.OK_OPTION)
		{
			// We must store the new look&feel if one was selected
			String selected = dlg.lookAndFeelBox.getSelectedItem().toString();
			int laf = 0;
			// The dialog shows display names but the settings store class names, so the selected
			// name is mapped back by a linear search.
			while (laf < lafs.length)
			{
				if (lafs[laf].getName().equals(selected)) break;
				laf++;
			}
			if (laf < lafs.length)
			{
				settings.setLookAndFeel(lafs[laf].getClassName());
			}
			
			// Store the module folder if it exists
			pluginPath = dlg.moduleFolderField.getText();
			File folder = new File(dlg.moduleFolderField.getText());
			// The path is stored only if it exists; a file is accepted by falling back to its
			// parent, but the original text, not the parent, is what gets saved.
			if (folder.exists())
			{
				if (folder.isDirectory() == false)
				{
					// Use parent folder
					folder = folder.getParentFile();
				}
				if (folder != null)
				{
					settings.setPluginPath(pluginPath);
				}
			}
			
			// Font size must be a valid numeric value
			try
			{
				// Non-numeric input is ignored and the previous value is kept; no range check is
				// made.
				int newSize = Integer.parseInt(dlg.fontSizeField.getText());
				settings.setFontSize(newSize);
			}
			catch (NumberFormatException ex)
			{
			}

			// Output size must be a valid numeric value
			try
			{
				int newSize = Integer.parseInt(dlg.maxOutputField.getText());
				settings.setMaxOutputSize(newSize);
			}
			catch (NumberFormatException ex)
			{
			}
		}
	}
	
	
	/*
	 * Displays help contents.
	 */
	final void showHelp()
	{
		this.helpManager.invokeHelp();
	}
	
	
	/*
	 * Displays information about the application and licensee.
	 */
	final void showAbout()
	{
		String title = "JalroLor - About JalroLor ("+this.app.getVersionString()+")";
		AboutDialog dlg = new AboutDialog(
			this,
			title,
			true,
			this.app.getCopyrightString(),
			this.settings.getLicenseFilename(),
			this.appInfo.getLicenseNumber(),
			this.appInfo.getLicenseVersion(),
			this.appInfo.getLicenseDescription(),
			this.appInfo.getIssueDate(),
			this.appInfo.getExpiryDate());
			dlg.setVisible(true);
	}
		
	
	/*
	 * Aborts the current output.
	 */
	final void interruptOutput()
	{
	    this.ioManager.interruptOutput();
	}

	
	/*
	 * Shows the line of the caret on the line number display
	 */
	final void updateCaretPosition(CaretEvent e)
	{
		try
		{
			// Line indices are 0-based, so the display adds one; an invalid offset shows 0.
			int lineIndex = this.editPane.getLineOfOffset(e.getDot());
			this.lineIndicator.setValue(lineIndex + 1);
		}
		catch (BadLocationException ex)
		{
			this.lineIndicator.setValue(0);
		}
	}
	
	
	/*
	 * Callback invoked upon modification of the current specification.
	 */
	final void markModified()
	{
		// Discard previous "parse successful" or syntax/parse error status
		this.parseStatusIndicator.showState(0);

		// Document has been modified
		this.modified = true;
		this.updateUndoRedoState();
	}
	
	
	/*
	 * Toggles display of the editor frame
	 */
	final void toggleEditorFrame()
	{
		boolean show = this.editorFrameItem.isSelected();
		
		if (show == true)
		{
			// A divider state of 0 on the main split hides the upper area, so it is reopened first
			// or the editor would stay invisible.
			if (this.mainSplitPane.getDividerState() == 0)
			{
				this.mainSplitPane.toggleLast();
			}
			this.editorSplit.toggleLast();
		}
		else
		{
			// toggleFirst is repeated until the editor split reaches state 0, because one step may
			// not be enough from every state.
			while (this.editorSplit.getDividerState() != 0)
			{
				this.editorSplit.toggleFirst();
			}
		}
	}
	
	
	/*
	 * Toggles display of the status bar
	 */
	final void toggleStatusBar()
	{
		boolean show = this.editorStatusBarItem.isSelected();
		this.statusPanel.setVisible(show);

		// Make sure the changed layout is stored
		this.settings.setEditStateShown(show);
	}
	
	
	/*
	 * Toggles display of the output frame
	 */
	final void toggleOutputFrame()
	{
		boolean show = this.outputFrameItem.isSelected();
		
		if (show == true)
		{
			if (this.mainSplitPane.getDividerState() == 0)
			{
				this.mainSplitPane.toggleLast();
			}
			this.editorSplit.toggleFirst();
		}
		else
		{
			// The output frame is hidden by stepping toward state 2, the opposite end of the
			// editor split.
			while (this.editorSplit.getDividerState() != 2)
			{
				this.editorSplit.toggleLast();
			}
		}
	}
	
	
	/*
	 * Toggles the display of the command prompt.
	 */
	final void toggleCommandPrompt()
	{
		boolean show = this.commandPromptItem.isSelected();
		
		if (show == true)
		{
			this.mainSplitPane.toggleFirst();
		}
		else
		{
			// Hiding the prompt steps the main split toward state 2, which
			// updateCommandPromptState treats as the prompt being hidden.
			while (this.mainSplitPane.getDividerState() != 2)
			{
				this.mainSplitPane.toggleLast();
			}
		}
	}
	
	
	/*
	 * Called when the module selection combo has changed.
	 */
	final void changeActivePlugin()
	{
		try
		{
			String selected = (String)this.moduleCombo.getSelectedItem();
			this.pluginManager.setActivePlugin(selected);
			settings.setLastPlugin(this.languageManager.getCurrentLanguage(), selected);
		}
		catch (PluginException ex)
		{
			throw new InternalException(InternalException.IO_PLUG_INVALID);
		}
	}

	
	/*
	 * Updates the command prompt check mark according to the split pane state
	 * and therefore also updates the view menu.
	 */
	final void updateCommandPromptState()
	{
		// State 2 on the main split means the prompt is hidden; any other state counts as visible.
		boolean visible = this.mainSplitPane.getDividerState() != 2;
		this.commandPromptItem.setSelected(visible);
		this.updateViewMenuState();
	}

	
	/*
	 * Updates the check marks in the view menu according to the
	 * layout state.
	 * We have the following hierarchy:
	 * Command Prompt -> "Spec. Editor" Frame -> Output Frame
	 */
	final void updateViewMenuState()
	{
		// Both check marks require the upper area to be shown, following the hierarchy prompt,
		// editor, output.
		boolean promptShown = this.mainSplitPane.getDividerState() != 0;
		boolean editShown = this.editorSplit.getDividerState() != 0;
		this.editorFrameItem.setSelected(editShown && promptShown);
		this.editorStatusBarItem.setEnabled(editShown && promptShown);
		boolean outputShown = this.editorSplit.getDividerState() != 2;
		this.outputFrameItem.setSelected(outputShown && promptShown);
	}
	

	/*
	 * Scrolls the prompt pane to the bottom on the event dispatch thread.
	 */
	final void scrollPromptToBottom()
	{
		SwingUtilities.invokeLater(new ScrollToBottomRunnable(MainWindow.this));
	}
	
	
	/*
	 * Scrolls the output pane to the bottom on the event dispatch thread.
	 */
	final void scrollOutputToBottom()
	{
		SwingUtilities.invokeLater(new ScrollToBottomTask(MainWindow.this));
	}

	
	/*
	 * Maintains the application window's "maximized" state.
	 */
	final void saveMaximizedState()
	{
		// Only the fully maximized state is recorded; maximizing in one direction counts as not
		// maximized.
		this.settings.setFrameMainMaximized((this.getExtendedState() == Frame.MAXIMIZED_BOTH));
	}
	
	// P U B L I C   C A L L S   F R O M   C O N T R O L L E R
	////////////////////////////////////////////////////////////////////////////////////////////////


	/*
	 * Updates the language menu entry and the module list for the new language.
	 */
	final void onLanguageChanged(String newLanguage)
	{
		// Update language menu entry
		this.selectLanguageItem.setText("Select (\""+newLanguage+"\")...");
		// A new language invalidates any previous parse result.
		this.parseStatusIndicator.showState(0);

		// Update module list combo and label
		List<String> plugins = this.pluginManager.queryPlugins(this.languageManager.getCurrentLanguage());
		// The combo model is replaced wholesale; setting the selection afterwards fires the
		// combo's action listener.
		this.moduleCombo.setModel(new DefaultComboBoxModel(plugins.toArray(new String[0])));
		moduleCombo.setSelectedItem(this.pluginManager.getActivePlugin());
	}


	/*
	 * Updates the module menu entry with the name of the given plugin and sets the module combo to that value.
	 */
	final void onPluginChanged(String newModule)
	{
		this.selectModuleItem.setText("Select (\""+newModule+"\")...");
		// Selecting an item not in the combo model has no effect in a non-editable combo.
		this.moduleCombo.setSelectedItem(newModule);
	}


	// O T H E R   M E T H O D S
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	/*
	 * Shows a message box asking whether the current specification should be saved and
	 * evaluates the user's choice.
	 * @return		false if the view should not be cleared or the application should not exit
	 */
	final boolean confirmDiscardChanges()
	{
		// No unsaved changes - no questions asked!
		if (this.modified == false) return true;
		
		// Ask the user whether he wants to keep his specifiaction
		int result = JOptionPane.showConfirmDialog(null, "Specification has been modified. Save changes?", "Unsaved changes", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		
		// On cancel, don't change anything and abort processing.
		if (result == JOptionPane.CANCEL_OPTION) return false;
		
		// Save spec if the user wants to save his specification
		if (result == JOptionPane.YES_OPTION)
		{
			// saveSpec leaves modified set when writing fails or the save-as dialog is cancelled;
			// the check below relies on that to refuse discarding.
			this.saveSpec(null);
		}
		
		// We may either proceed if the user declined saving (NO_OPTION)
		// or if the specification is actually saved.
		if ((result == JOptionPane.NO_OPTION) || (this.modified == false))
		{
			// Success!
			return true;
		}
		else
		{
			// Abort if an error occurred
			return false;
		}
	}
	
	
	/**
	 * Only new, open, commit and the language and module selectors are locked while busy; save,
	 * undo and editing stay enabled.
	 */
	private void setActionsEnabled(boolean enabled)
	{
		this.newAction.setEnabled(enabled);
		this.openAction.setEnabled(enabled);
		this.commitAction.setEnabled(enabled);

		this.selectLanguageItem.setEnabled(enabled);
		this.selectModuleItem.setEnabled(enabled);
		this.moduleCombo.setEnabled(enabled);
	}
}
