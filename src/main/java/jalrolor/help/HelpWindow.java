/*
 * Help browser frame with a contents tree on the left and an HTML page pane on the right, plus
 * back/forward history. Tree selections, hyperlink events and toolbar or menu actions reach this
 * window through small listener classes that call back into it. Each new navigation is recorded by
 * pushHistory, then displayed by showNode for tree topics or showUrl for links. Links whose path
 * contains "/@tp" name a help topic, which the manager resolves and which is shown as a tree node;
 * other URLs load straight into the pane. The suppressSelection flag keeps the window's own tree
 * selection changes from being recorded as new navigation.
 */
package jalrolor.help;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jalrolor.app.InternalException;

/**
 * Implements the help browser window.
 */
final class HelpWindow
    extends JFrame
{

  // Private data members.
  private GridBagLayout frameLayout = new GridBagLayout();
  private JSplitPane splitPane = new JSplitPane();
  private JPanel contentsPanel = new JPanel();
  private JPanel pagePanel = new JPanel();
  private GridBagLayout contentsLayout = new GridBagLayout();
  private GridBagLayout pageLayout = new GridBagLayout();
  private JMenuBar menuBar = new JMenuBar();
  private JMenu fileMenu = new JMenu();
  private JMenu helpMenu = new JMenu();
  private DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
  private JScrollPane pageScroll = new JScrollPane();
  private HelpPane pageView = new HelpPane();
  private JLabel urlLabel = new JLabel();
  private JMenu optionsMenu = new JMenu();
  private JCheckBoxMenuItem showUrlItem = new JCheckBoxMenuItem();
  private JMenuItem exitItem = new JMenuItem();
  private JTabbedPane tabs = new JTabbedPane();
  private JTree tree;
  private JScrollPane treeScroll = new JScrollPane();
  private JToolBar toolBar;
  private JButton backButton;
  private AbstractAction backAction;
  private JButton forwardButton;
  private AbstractAction forwardAction;
  private JButton topicsButton;
  private JMenu goMenu;
  private ImageIcon bookIcon;
  private ImageIcon pageIcon;
  private HelpManager manager;
  /**
   * Prefix removed from hovered link URLs before they appear in the status label, so links under
   * it show as relative paths.
   */
  private String baseUrl;
  /**
   * True while showNode changes the tree selection itself, so treeSelectionChanged ignores that
   * change instead of recording and redisplaying the node.
   */
  private boolean suppressSelection;
  /**
   * Visited pages as HistoryEntry objects, oldest first; entries after historyIndex form the
   * forward list.
   */
  private LinkedList history;
  /**
   * Position of the current entry in history, or -1 while history is empty.
   */
  private int historyIndex;


  /**
   * Creates the help browser window.
   */
  public HelpWindow(HelpManager manager, TreeModel model, HelpTopic rootTopic, String baseUrl)
  {
    toolBar = new JToolBar();
    backButton = new JButton();
    forwardButton = new JButton();
    topicsButton = new JButton();
    new JMenuItem();
    goMenu = new JMenu();
    bookIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/book.gif"));
    pageIcon = new ImageIcon(ClassLoader.getSystemResource("data/images/page.gif"));
    suppressSelection = false;
    history = new LinkedList();
    historyIndex = -1;
  
    try 
    {
      this.manager = manager;
      this.baseUrl = baseUrl;
      tree = new JTree(model);
      // jbInit must run before pushHistory, because pushHistory enables and disables backAction
      // and forwardAction, which jbInit creates.
      jbInit();
      pushHistory(new NodeEntry(rootTopic));
      // Showing the root also makes the frame visible, since showNode calls setVisible.
      showNode(rootTopic);
    }
    catch (Exception ex) 
    {
      // A failure while building the window is only printed, so the constructor still returns a
      // possibly incomplete window.
      ex.printStackTrace();
    }
  }


  /**
   * Initializes the display.
   */
  private void jbInit()
    throws Exception 
  {
    // Closing disposes the frame, which fires windowClosed to its window listeners.
    setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    getContentPane().setLayout(frameLayout);
    splitPane.setBorder(null);
    splitPane.setContinuousLayout(true);
    splitPane.setLastDividerLocation(190);
    splitPane.setDividerLocation(190);
    splitPane.setOneTouchExpandable(false);
    contentsPanel.setLayout(contentsLayout);
    contentsPanel.setBorder(null);
    pagePanel.setLayout(pageLayout);
    pagePanel.setBorder(null);
    this.setJMenuBar(menuBar);
    this.setSize(new Dimension(840, 600));
    this.setTitle("JalroLor - Help");
    fileMenu.setMnemonic('F');
    fileMenu.setText("File");
    helpMenu.setMnemonic('H');
    helpMenu.setText("Help");
    selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    pageView.setContentType("text/html");
    pageView.setEditable(false);
    pageView.setMargin(new Insets(-10, 10, 10, 10));
    pageView.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Link clicks and hovers in the page reach handleHyperlink through HyperlinkHandler.
    pageView.addHyperlinkListener(new HyperlinkHandler(this));
    // These sizes fix the label's height at 20, while the HORIZONTAL fill it is added with
    // stretches its width across the page panel.
    urlLabel.setMaximumSize(new Dimension(5, 20));
    urlLabel.setMinimumSize(new Dimension(5, 20));
    urlLabel.setPreferredSize(new Dimension(5, 20));
    urlLabel.setToolTipText("");
    urlLabel.setText(" ");
    urlLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,new Color(204, 204, 204),UIManager.getColor("Label.background"),new Color(99, 99, 99)));
    optionsMenu.setMnemonic('O');
    optionsMenu.setText("Options");
    showUrlItem.setText("Show URL");
    // Starts checked to match the label, which is visible by default; toggling it reaches
    // updateUrlVisibility through UrlVisibilityListener.
    showUrlItem.setSelected(true);
    showUrlItem.setMnemonic('S');
    showUrlItem.addChangeListener(new UrlVisibilityListener(this));
    exitItem.setMnemonic('X');
    exitItem.setText("Exit Help");
    exitItem.addActionListener(new ExitListener(this));
    tree.setAutoscrolls(true);
    // With the root hidden, its children form the top rows of the tree.
    tree.setRootVisible(false);
    tree.setSelectionModel(selectionModel);
    tree.setExpandsSelectedPaths(true);
    tree.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    // Every selection change, including those showNode makes, calls treeSelectionChanged.
    tree.addTreeSelectionListener(new TreeSelectionHandler(this));
    goMenu.setMnemonic('G');
    goMenu.setText("Go");
    toolBar.setFloatable(false);
    toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
    backAction = (new BackAction(this, "Back", new ImageIcon(ClassLoader.getSystemResource("data/images/back.gif"))));
    // Back and Forward start disabled; pushHistory, goBack and goForward keep their state in step
    // with historyIndex.
    backAction.setEnabled(false);
    backButton.setAction(backAction);
    // Clearing the text leaves only the action's icon on the toolbar button.
    backButton.setText("");
    backButton.setRequestFocusEnabled(false);
    backButton.setToolTipText("Go back to previous page in history");
    // The toolbar buttons never take focus, so clicking them leaves keyboard focus where it was.
    backButton.setFocusable(false);
    forwardAction = new ForwardAction(this, "Forward", new ImageIcon(ClassLoader.getSystemResource("data/images/forward.gif")));
    forwardAction.setEnabled(false);
    forwardButton.setAction(forwardAction);
    forwardButton.setText("");
    forwardButton.setRequestFocusEnabled(false);
    forwardButton.setToolTipText("Go forward to next page in history");
    forwardButton.setFocusable(false);
    topicsButton.setToolTipText("Show help topics");
    TopicsAction topicsAction = new TopicsAction(this, "Topics", new ImageIcon(ClassLoader.getSystemResource("data/images/book.gif")));
    topicsButton.setAction(topicsAction);
    topicsButton.setText("");
    topicsButton.setRequestFocusEnabled(false);
    topicsButton.setToolTipText("Help Topics");
    topicsButton.setFocusable(false);
    this.getContentPane().add(splitPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    splitPane.add(contentsPanel, JSplitPane.LEFT);
    contentsPanel.add(tabs, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The toolbar sits in row 0 with weighty 0, so the tabs in row 1 take all extra height.
    contentsPanel.add(toolBar, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    tabs.add(treeScroll, "Contents");
    treeScroll.getViewport().add(tree, null);
    splitPane.add(pagePanel, JSplitPane.RIGHT);
    pagePanel.add(pageScroll, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pagePanel.add(urlLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    pageScroll.getViewport().add(pageView, null);
    menuBar.add(fileMenu);
    menuBar.add(goMenu);
    menuBar.add(optionsMenu);
    menuBar.add(helpMenu);
    optionsMenu.add(showUrlItem);
    fileMenu.add(exitItem);
    tree.putClientProperty("JTree.lineStyle", "Angled");
    // Books mark nodes with children, open or closed; leaves get the page icon.
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setOpenIcon(bookIcon);
    renderer.setClosedIcon(bookIcon);
    renderer.setLeafIcon(pageIcon);
    tree.setRowHeight(20);
    tree.setCellRenderer(renderer);
    toolBar.add(backButton);
    // The same action objects back both the toolbar buttons and the menu items, so enabling an
    // action updates both; the menu copies drop the icon.
    JMenuItem item = goMenu.add(backAction);
    item.setIcon(null);
    item.setMnemonic('B');
    toolBar.add(forwardButton);
    item = goMenu.add(forwardAction);
    item.setIcon(null);
    item.setMnemonic('F');
    toolBar.add(topicsButton);
    item = helpMenu.add(topicsAction);
    item.setMnemonic('T');
    item.setIcon(null);
    // Centers the window after clamping its 840x600 size to the screen; on a 1024x768 screen the
    // location is ((1024-840)/2, (768-600)/2) = (92, 84).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension size = this.getSize();
    if (size.height > screenSize.height)
    {
      size.height = screenSize.height;
    }
    if (size.width > screenSize.width)
    {
      size.width = screenSize.width;
    }
    this.setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 2);
  }


  /**
   * Shows the specified node in the tree and displays its contents in the right panel.
   */
  private void showNode(HelpTopic node)
  {
    // Set before selecting the path so the resulting selection event neither pushes history nor
    // calls showNode again.
    suppressSelection = true;

    setVisible(true);

    // Fills the array from the node up to the root; getLevel is 0 for the root, so a node at level
    // 2 gives [root, parent, node].
    HelpTopic[] nodes = new HelpTopic[node.getLevel() + 1];
    for (int i = node.getLevel(); i >= 0; i--)
    {
      nodes[i] = node;
      node = (HelpTopic) node.getParent();
    }
    // Collapses the rows currently shown before expanding only the path to the new node.
    for (int i = 0; i < tree.getRowCount(); i++)
    {
      tree.collapseRow(i);
    }

    TreePath path = new TreePath(nodes);
    tree.expandPath(path);
    tree.setSelectionPath(path);
    pageView.showNode((HelpTopic) path.getLastPathComponent());

    suppressSelection = false;
  }


  /**
   * Shows the specified URL in the display.
   */
  private void showUrl(URL url)
  {
    int index;
    String path;

    // A path containing "/@tp" names a help topic rather than a page to load.
    if ((url.getPath().indexOf("/@tp") == -1))
    {
      try
      {
        pageView.setPage(url);
      }
      catch (IOException ex)
      {
        throw new InternalException(InternalException.HLP_SET_PAGE);
      }
    }
    else
    {
      try
      {
        path = url.getPath();
        index = path.indexOf("/@tp");
        // Skips "/@tp" and the character after it: for the path "/help/@tp/lang.syntax", index is
        // 5, substring(index) is "/@tp/lang.syntax" and substring(5) gives "lang.syntax" for
        // findTopic.
        showNode(manager.findTopic(path.substring(index).substring(5)));
      }
      catch (HelpTopicException ex)
      {
        // Load failures and unknown topics both surface as the same unchecked InternalException.
        throw new InternalException(InternalException.HLP_SET_PAGE);
      }
    }
  }


  /**
   * Changes the model displayed by the help tree browser.
   */
  public final void setModel(TreeModel model)
  {
    tree.setModel(model);

    // The old history refers to nodes of the previous model, so it is dropped; showTopics then
    // records and shows the new root.
    history = new LinkedList();
    historyIndex = -1;

    showTopics();
  }


  /**
   * Closes the window.
   */
  final void close()
  {
    dispose();
  }


  /**
   * Called when the tree selection changes.
   */
  final void treeSelectionChanged()
  {
    HelpTopic node;
    TreePath path;

    if (!suppressSelection)
    {
      path = tree.getSelectionPath();
      // The path is null when the selection is cleared; nothing is shown then.
      if (path != null)
      {
        node = (HelpTopic) path.getLastPathComponent();
        pushHistory(new NodeEntry(node));
        showNode(node);
      }
    }
  }


  /**
   * Called on hyperlink events in the page view.
   */
  final void handleHyperlink(HyperlinkEvent event)
  {
    HTMLDocument doc;
    HTMLFrameHyperlinkEvent frameEvent;
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      // Links inside frames are handed to the document, which loads the frame target itself, and
      // are not recorded in history.
      if (event instanceof HTMLFrameHyperlinkEvent)
      {
        frameEvent = (HTMLFrameHyperlinkEvent) event;
        doc = (HTMLDocument) pageView.getDocument();
        doc.processHTMLFrameHyperlinkEvent(frameEvent);
      }
      else
      {
        if (event.getURL() != null)
        {
          // UrlEntry does not override equals, so each activation adds a new entry even when it
          // repeats the current URL.
          pushHistory(new UrlEntry(event.getURL()));
          showUrl(event.getURL());
        }
      }
    }
    else
    {
      if (event.getURL() != null)
      {
        if (event.getEventType() == HyperlinkEvent.EventType.ENTERED)
        {
          URL url;
          String path, text;

          url = event.getURL();
          path = url.getPath();

          // Plain URLs show with baseUrl removed, so baseUrl + "intro.html" shows as "
          // intro.html"; topic links show the topic name, cut out as in showUrl.
          if (url.getPath().indexOf("/@tp") == -1)
          {
            text = event.getURL().toString();
            if (text.startsWith(baseUrl))
            {
              text = text.substring(baseUrl.length());
            }
            urlLabel.setText(" " + text);
          }
          else
          {
            int index = path.indexOf("/@tp");
            path = path.substring(index).substring(5);
            urlLabel.setText(" " + path);
          }
        }
        else if (event.getEventType() == HyperlinkEvent.EventType.EXITED)
        {
            // Leaving a link resets the label to a single space rather than empty text.
            urlLabel.setText(" ");
        }
      }
    }
  }


  /**
   * Shows or hides the URLs display panel.
   */
  final void updateUrlVisibility()
  {
    urlLabel.setVisible(showUrlItem.isSelected());
  }


  /**
   * Goes one step backward in the history.
   */
  final void goBack()
  {
    HistoryEntry historyEntry;
    // Index 0 is the oldest entry, so there is nothing before it.
    if (historyIndex > 0) 
    {
      historyIndex--;
      historyEntry = (HistoryEntry)(history.get(historyIndex));
      // Redisplays without pushHistory, so the entries after the new index stay available to
      // goForward.
      if (historyEntry instanceof UrlEntry) 
      {
        showUrl(((UrlEntry) historyEntry).getUrl());
      }
      else if (historyEntry instanceof NodeEntry) 
      {
        showNode(((NodeEntry)historyEntry).getNode());
      }
      // Back stays enabled only while older entries remain; Forward is enabled because the entry
      // just left is now ahead.
      backAction.setEnabled(historyIndex > 0);
      forwardAction.setEnabled(true);
    }
  }


  /**
   * Goes one step forward in the history.
   */
  final void goForward()
  {
    HistoryEntry historyEntry;
    // Forward works only while entries remain after the current index.
    if (historyIndex < history.size() - 1) 
    {
      historyIndex++;
      
      historyEntry = (HistoryEntry)(history.get(historyIndex));
      if (historyEntry instanceof UrlEntry) 
      {
        showUrl(((UrlEntry) historyEntry).getUrl());
      }
      else if (historyEntry instanceof NodeEntry) 
      {
        showNode(((NodeEntry)historyEntry).getNode());
      }
      forwardAction.setEnabled(historyIndex < history.size() - 1);
      backAction.setEnabled(true);
    }
  }


  /**
   * Shows the help list of topics.
   */
  final void showTopics()
  {
    // The root is pushed before it is shown, so Topics adds an entry unless the root is already
    // the current one.
    pushHistory(new NodeEntry((HelpTopic)tree.getModel().getRoot()));
    showNode((HelpTopic)tree.getModel().getRoot());
  }


  /**
   * Adds a new entry to the history.
   */
  private void pushHistory(HistoryEntry entry)
  {
    // Size 0 is tested first because historyIndex is -1 then; otherwise an entry equal to the
    // current one is dropped, and since NodeEntry compares by node, reselecting the shown node
    // adds nothing.
    if ((history.size() == 0) || (!entry.equals(history.get(historyIndex))))
    {
      // Adding after going back discards the forward list: with [A, B, C] at index 0, pushing D
      // removes C and B, leaving [A, D] at index 1.
      while (historyIndex < history.size() - 1)
      {
        history.removeLast();
      }  
      // The new entry is always last, so nothing lies ahead of it.
      forwardAction.setEnabled(false);
      history.addLast(entry);
      historyIndex++;
      backAction.setEnabled(history.size() > 1);
    }
  }
  

}
