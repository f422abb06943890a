package jalrolor.io;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphModel;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.app.Manager;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.formula.Formula;
import jalrolor.formula.FormulaManager;
import jalrolor.formula.TypecheckException;
import jalrolor.lang.LanguageException;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.SyntaxErrorException;
import jalrolor.parser.ast.PendingNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.SymManager;

/**
 * The IOManager manages the I/O of the application: the main window,
 * the prompt and output panes and their styles.
 */
public final class IOManager
   extends Manager
{
   /**
    * The main window of the graphical user interface.
    */
   MainWindow mainWindow = null;

   /**
    * The console window in which the application prompt is displayed.
    */
   ConsolePane promptPane = null;

   /**
    * The console window in which the output is displayed.
    */
   private InputPane outputPane = null;

   /**
    * The style contexts, stored by name.
    */
   private HashMap<String,Object> styleContexts = new HashMap<>();

   /**
    * The splash screen.
    */
   private SplashWindow splashScreen = null;

   /**
    * The most recently produced formula. This attribute is used to
    * implement the autocomplete facility for the last formula.
    */
   Formula lastFormula = null;

   /**
    * The language that was used for the most recently produced
    * formula. This attribute is used to implement the autocomplete
    * facility for the last formula.
    */
   String lastLanguage = null;

   /**
    * Creates a new instance of the IOManager. Shows the splash screen,
    * sets the look-and-feel and initializes the style contexts.
    *
    * @param app The application that this manager is part of.
    */
   public IOManager(ApplicationJalroLor app)
   {
      // The base class must be set up first, because every later step reads the settings and
      // managers through app.
      super(app);

      // Create the splash screen displaying the logo and welcome text.
      try
      {
         // The splash screen is optional. On a headless display, or if the window cannot be
         // created, it stays null, and every later use of it checks for null first.
         splashScreen = new SplashWindow();
      }
      catch (InternalError | HeadlessException e)
      {
         splashScreen = null;
      }
      // This is a no-op when there is no splash screen, so it is safe to call before knowing
      // whether a GUI exists.
      initializationProgress("Initializing I/O...");

      // Initialize the look-and-feel.
      if (splashScreen != null)
      {
         // The look-and-feel is only applied when a splash window could be shown. That is the
         // constructor's way of telling that a GUI is available; headless runs keep the default.
         setLookAndFeel(app.settingsMgr.getLookAndFeel());
      }

      // Initialize style contexts.
      initStyles("Prompt");
      initStyles("OutputPane");
      initStyles("EditPane");
   }

   /**
    * This method is called by the application object to deliver
    * status information to the user in a startup manner.
    */
   public final void initializationProgress(String message)
   {
      if (splashScreen != null)
      {
         splashScreen.setStatus(message);
      }
   }

   /**
    * This method is called by the application object once it is fully
    * initialized and the program core is ready for use.
    */
   public final void initializationCompleted(boolean packWindow)
   {
      // Create and initialize the main window, output panes, and
      // input panes.
      try
      {
         // A headless environment makes this throw. mainWindow then stays null, and every GUI step
         // below, and in the other methods, is skipped on that null.
         mainWindow = new MainWindow(
            app,this,
            app.settingsMgr,
            app.licMgr,
            app.langMgr,
            app.helpMgr,
            app.pluginMgr
         );
      }
      catch (InternalError | HeadlessException e)
      {
         mainWindow = null;
      }
      if (mainWindow != null)
      {
         splashScreen.setStatus("");  // Remove any status message.
      }

      // Register this class with the command manager to receive
      // callbacks when a new namespace is entered.
      app.cmdMgr.addNamespaceListener(new NamespaceChangeHandler(this));

      // Register this class with the command manager to receive
      // callbacks when a command was submitted by the user.
      app.cmdMgr.addParserCommandListener(
         new CommandLifecycleHandler(this)
      );

      // Register the commands that are implemented by the I/O Manager.
      try
      {
         Command cmd;

         // Each command is built and registered in turn. A CommandException from any of them
         // aborts the rest and is turned into an InternalException.
         cmd = new Command(
            "about []",
            ClassLoader.getSystemResource(
               "data/help/cmd/app/about.html"
            ),
            app.langMgr,false,
            new AboutCommandProcessor(this)
         );
         app.cmdMgr.registerSysCmd(cmd);

         cmd = new Command(
            "version []",
            ClassLoader.getSystemResource(
               "data/help/cmd/app/version.html"
            ),
            app.langMgr,false,
            new VersionCommandProcessor(this)
         );
         app.cmdMgr.registerSysCmd(cmd);

         cmd = new Command(
            "exit []",
            ClassLoader.getSystemResource(
               "data/help/cmd/app/exit.html"
            ),
            app.langMgr,false,
            new ShutdownCommandProcessor(this)
         );
         app.cmdMgr.registerSysCmd(cmd);

         cmd = new Command(
            "cls []",
            ClassLoader.getSystemResource(
               "data/help/cmd/io/cls.html"
            ),
            app.langMgr,false,
            new ClearScreenCommandProcessor(this)
         );
         app.cmdMgr.registerSysCmd(cmd);
         
         // This command is always constructed, but it is registered only in debug mode. In normal
         // mode the Command object is simply dropped.
         cmd = new Command(
            "updateSrcList []",
            ClassLoader.getSystemResource(
               "data/help/cmd/updateSrcList.html"
            ),
            app.langMgr,false,
            new ResetCommandProcessor(this)
         );
         final boolean includeUpdateSrcListCommand =
            app.settingsMgr.isDebugModeEnabled();
         if (includeUpdateSrcListCommand)
         {
            app.cmdMgr.registerSysCmd(cmd);
         }
      }
      catch (CommandException e)
      {
         throw new InternalException(InternalException.IO_CMD_FAILED);
      }

      // Display the main window.
      if (mainWindow != null)
      {
         // pack() sizes the window to its contents. validate() keeps the size it already has.
         if (packWindow)
         {
            mainWindow.pack();
         }
         else
         {
            mainWindow.validate();
         }
         // The window is clamped to the screen before centring, so the computed offsets are never
         // negative. For example, a 1400x900 window on a 1280x1024 screen becomes 1280 wide and is
         // placed at (0, 62). Only the local Dimension is clamped; the window size itself is not
         // changed here.
         Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
         Dimension mainSize = mainWindow.getSize();
         if (mainSize.height > screenSize.height)
         {
            mainSize.height = screenSize.height;
         }
         if (mainSize.width > screenSize.width)
         {
            mainSize.width = screenSize.width;
         }
         mainWindow.setLocation(
            (screenSize.width - mainSize.width) / 2,
            (screenSize.height - mainSize.height) / 2
         );
         mainWindow.setVisible(true);
         if (app.settingsMgr.isFrameMainMaximized())
         {
            // Maximising is deferred to the event thread so it runs after setVisible has taken
            // effect.
            SwingUtilities.invokeLater(
               new MaximizeRunnable(this)
            );
         }
         // Both console fields are always set by one of the two branches. The methods below rely
         // on promptPane and outputPane being non-null once this method has run.
         promptPane = mainWindow.promptPane;
         outputPane = mainWindow.outputPane;
      }
      else
      {
         // Headless fallback: the panes are created without a window, and the listeners that
         // MainWindow would otherwise attach are wired up by hand.
         promptPane = new ConsolePane(
            getStyleContext("Prompt")
         );
         outputPane = new InputPane(getStyleContext("OutputPane"));
         promptPane.addConsoleListener(
            new TreeCellListenerAdapter(this)
         );
         promptPane.addKeyListener(new KeyHandler(this));
         promptPane.resetConsole();
      }

      // Open an empty specification and restore the last language
      // and autodeclaration setting.
      try
      {
         // An empty, unnamed specification is opened before the language is restored, so that
         // there is a document when the language listeners fire.
         if (mainWindow != null)
         {
            mainWindow.openSpecText("","Unnamed",false);
         }
         app.langMgr.setCurrentLanguage(
            app.settingsMgr.getLastLanguage()
         );
         app.langMgr.getCurrentSymMgr().setAutodeclEnabled(
            app.settingsMgr.getLastAutodeclEnabled()
         );
      }
      catch (LanguageException e)
      {
         // If the stored language cannot be set, the default language is used instead. In that
         // case the autodeclaration setting is not restored. If even the default fails, startup
         // cannot continue.
         try
         {
            app.langMgr.setCurrentLanguage(
               app.langMgr.defaultLanguage()
            );
         }
         catch (LanguageException e2)
         {
            throw new InternalException(InternalException.IO_LANG_INVALID);
         }
      }

      // Mark the fresh specification as unmodified.
      if (mainWindow != null)
      {
         // Opening the empty text and switching language may mark the document as changed, so the
         // modified flag is reset afterwards.
         mainWindow.setModified(false);
      }

      // Register this class with the language manager to receive
      // callbacks when the language changes (such that the last
      // formula kept for autocompletion can be discarded).
      app.langMgr.addLanguageListener(
         new LanguageChangeHandler(this)
      );
   }

   /**
    * Checks if the application was started up with any command line
    * arguments. A single argument naming an existing file is loaded
    * as specification; otherwise the arguments are interpreted as
    * command strings which are executed one after another.
    *
    * @param parameters The command line arguments.
    */
   public final void handleCommandLine(String[] parameters)
   {
      // With no arguments, this method does nothing.
      if (parameters.length > 0)
      {
         boolean fileLoaded = false;
         File file;
         // The file is loaded only when there is exactly one argument and it names an existing
         // regular file. In every other case, including one argument that is not a file, all the
         // arguments are treated as commands.
         if (parameters.length == 1 &&
             (file = new File(parameters[0])).isFile() &&
             file.exists()
         )
         {
            System.out.println();
            System.out.println(
               "Welcome to JalroLor (" +
               app.getVersionString() +
               ")");
            System.out.println(
               app.getCopyrightString() + "."
            );
            System.out.println("");

            // Attempt to load the file specified in the given
            // command argument.
            fileLoaded = true;
            try
            {
               // The last-file setting is updated only when the main window accepted the text. The
               // success message is printed even when loadSpec returns false.
               if (loadSpec(file,false))
               {
                  app.settingsMgr.setLastFile(file);
               }
               System.out.println(
                  "Loaded file given as command-line argument."
               );
            }
            catch (IOException e)
            {
               System.err.print("Error loading file " + file);
               System.err.println(" (given as command-line argument):");
               System.err.println(e.getMessage());
            }
            catch (LanguageException e)
            {
               System.err.print("Error loading file " + file);
               System.err.println(" (given as command-line argument):");
               System.err.println(e.getMessage());
            }
         }

         // If no file was loaded, enter each argument as a command
         // string into the prompt as if the user had typed it.
         if (!fileLoaded)
         {
            System.out.println("");
            // Everything typed into the prompt is echoed to the system console. Headless runs rely
            // on this to see any output.
            SpecDocument prompt = (SpecDocument) promptPane.getDocument();
            IODocument output = (IODocument) outputPane.getDocument();
            System.out.print(prompt.getText());
            // promptPos marks where the next unechoed prompt text starts. After each command it
            // advances to the position returned by printLine.
            int promptPos = prompt.getLength();
            for (String parameter : parameters)
            {
               // Keep track of the current position in the output
               // document in order to be able to repeat the output
               // on the system console.
               int outputPos = output.getLength();

               // If the user entered the 'exit' command, print a
               // notice on the system console.
               if (parameter.equalsIgnoreCase("exit"))
               {
                  System.out.println("exit");
                  System.out.println(" Shutting down.");
               }

               // Input argument string into the prompt and get a new
               // prompt position.
               int newPos = promptPane.printLine(parameter);
               // A command that emptied the panes (cls) is echoed from their start.
               promptPos = Math.min(promptPos,newPos);
               outputPos = Math.min(outputPos,output.getLength());
               try
               {
                  System.out.println(prompt.getText(
                     promptPos,newPos - promptPos
                  ));
                  System.out.println("");
                  promptPos = newPos;
                  System.out.print(output.getText(
                     outputPos,output.getLength() - outputPos
                  ));
               }
               catch (BadLocationException e)
               {
                  throw new InternalException(InternalException.IO_CARET_POS);
               }
            }
         }
      }
   }

   /**
    * Starts an output operation. Checks if either of the two
    * user-accessible I/O-windows is available for output and grabs
    * the window if this is the case.
    *
    * @param outputPane Indicates if the output pane (true) or the
    *                     prompt pane (false) are the desired
    *                     destinations of the output.
    * @param listener The KeyListener to receive key events during
    *                 the output operation.
    *
    * @return The IODocument associated with the I/O-window on which
    *         the output is to be perforemd. If the requested output
    *         window is not available, null is returned.
    */
   public final IODocument startOutput(boolean outputPane,KeyListener listener)
   {
      IODocument result = null;

      // Only a window that is not already grabbed is handed out. A caller that gets null must not
      // write.
      if (!outputPane)
      {
         if (!promptPane.isGrabbed())
         {
            result = promptPane.grab(listener);
         }
      }
      else
      {
         if (!this.outputPane.isGrabbed())
         {
            result = this.outputPane.grab(listener);
         }
      }

      return result;
   }

   /**
    * Completes an output operation. Releases the I/O-window given by
    * the specified IODocument.
    *
    * @param document The IODocument identifying the I/O-window the
    *                 current output was performed on.
    */
   public final void stopOutput(IODocument document)
   {
      // Windows are told apart by comparing document identity. Any document that is not the
      // prompt's is treated as the output pane's.
      if (document == promptPane.getDocument())
      {
         promptPane.release();
      }
      else
      {
         try
         {
            String lastChars;
            // The output pane always ends with exactly one blank line: "\n\n" is left as is, a
            // single "\n" gets one more, and anything else gets two. A one-character document
            // makes the two-character read throw, so it is left unchanged. An empty document is
            // skipped.
            if (document.getLength() > 0 &&
                !(lastChars =
                  document.getText(document.getLength() - 2,2)
                ).equals("\n\n")
            )
            {
               if ((lastChars =
                    document.getText(document.getLength() - 1,1)
                   ).equals("\n")
               )
               {
                  document.appendString("\n","regular");
               }
               else
               {
                  document.appendString("\n\n","regular");
               }
            }
         }
         catch (BadLocationException e)
         {
            // Ignore, and don't append the newline(s).
         }
         // The output pane is released even if the trailing newlines could not be checked.
         outputPane.release();
      }
   }

   /**
    * Returns the width and height of the scroll pane that displays
    * the given IODocument.
    *
    * @param document The document whose display size is requested.
    *
    * @return A Dimension object containing the requested information.
    */
   public final Dimension getDimension(IODocument document)
   {
      Dimension result;

      if (mainWindow != null)
      {
         JComponent scrollPane;
         // When there is no main window, the default size is returned, so callers get a usable
         // size in both modes.
         if (document == promptPane.getDocument())
         {
            scrollPane = mainWindow.promptScrollPane;
         }
         else
         {
            scrollPane = mainWindow.outputScrollPane;
         }
         result = new Dimension(
            scrollPane.getWidth(),scrollPane.getHeight()
         );
      }
      else
      {
         // Return default values when no GUI is available.
         result = new Dimension(300,200);
      }

      return result;
   }

   /**
    * This method provides a simple interface allowing output of desk
    * accessories and other modules while using the output style in
    * order to avoid significant interaction with the I/O-model.
    *
    * @param strg The string which is to be outputted.
    */
   public final void quickOutput(String strg)
   {
      // This assumes the prompt pane is not grabbed. Otherwise startOutput returns null and the
      // append fails.
      IODocument doc = startOutput(false,null);
      doc.appendString(strg,"output");
      // The caret is moved to the end so the new text is scrolled into view.
      promptPane.setCaretPosition(doc.getLength());
      stopOutput(doc);
   }

   /**
    * This method provides a simple interface allowing output of error
    * messages from various desk accessories and other modules in
    * order to avoid significant interaction with the I/O-model.
    *
    * @param strg The string which is to be outputted.
    */
   public final void quickErrorOutput(String strg)
   {
      // The message is framed as " Error: <text>." and shown in the red error style.
      IODocument doc = startOutput(false,null);
      doc.appendString(" Error: " + strg + ".","error");
      promptPane.setCaretPosition(doc.getLength());
      stopOutput(doc);
   }

   /**
    * Sets the SpecDocument of the editing I/O-window to the provided
    * value. If no edit window is available, true is returned.
    *
    * @param text The block of text which is to be put into the
    *             document.
    * @param modified Passed on to the main window when opening the
    *                 text.
    *
    * @return A boolean value indicating whether the updated document
    *         was successfully set (true) or the update was aborted
    *         (false).
    */
   public final boolean setSpec(String text,boolean modified)
   {
      // Without a GUI there is nothing to refuse the text, so the call counts as successful.
      if (mainWindow != null)
      {
         return mainWindow.openSpecText(
            text,"Unnamed",modified
         );
      }
      else
      {
         return true;
      }
   }

   /**
    * Sets the SpecFile document of the editing I/O-window to the
    * file loaded from the given File object. This method sets the
    * application language to the one given in the file. It will
    * revert to the old language setting, in case the main window
    * does not accept the file's text.
    *
    * @param f The file which is to be loaded.
    * @param modified Passed on to the main window when opening the
    *                 text.
    *
    * @return A boolean value indicating whether the specified file
    *         was successfully opened and set (true) or the load was
    *         aborted (false).
    *
    * @throws IOException Thrown whenever an I/O error occurs when
    *                     reading the file.
    * @throws LanguageException Thrown whenever a specified language
    *                           configuration does not exist.
    */
   public final boolean loadSpec
   (
      File f,
      boolean modified
   )
      throws
         IOException,
         LanguageException
   {
      // Load the file.
      SpecFile doc = SpecFile.read(f);

      // Attempt to switch to the language specified in the file.
      String oldLanguage = app.langMgr.getCurrentLanguage();
      // The language is switched before the text is opened, so the editor sees the file's
      // language. A LanguageException here leaves the previous language in place and propagates.
      app.langMgr.setCurrentLanguage(doc.getLanguage());
      SymManager symMgr = app.langMgr.getCurrentSymMgr();
      if (doc.isAutoDeclare())
      {
         // The file's flag is mapped to the integer setting: ADEC_ON to enable, ADEC_OFF to
         // disable.
         symMgr.setAutodeclEnabled(SymManager.ADEC_ON);
      }
      else
      {
         symMgr.setAutodeclEnabled(SymManager.ADEC_OFF);
      }

      // Set the SpecFile document.
      if (mainWindow != null)
      {
         // If the window rejects the text, only the language is rolled back. The autodeclaration
         // setting already applied is kept.
         if (!mainWindow.openSpecText(
                doc.getBody(),f.getName(),modified
             )
         )
         {
            try
            {
               app.langMgr.setCurrentLanguage(oldLanguage);
               return false;
            }
            catch (LanguageException e)
            {
               throw new InternalException(InternalException.IO_LANG_INVALID);
            }
         }
         // The freshly loaded text counts as saved, whatever value modified had.
         mainWindow.setModified(false);
      }
      return true;
   }

   /**
    * Verifies that the current document was stored unmodified.
    *
    * @return A boolean value indicating whether changes to the
    *         document were submitted by the user but not yet saved
    *         (true) or the document was not modified or the unsaved
    *         changes were confirmed (false). Without a main window,
    *         false is returned.
    */
   public final boolean checkSpecUnsaved()
   {
      // Headless runs have no unsaved editor state, so they never block.
      return (
         (mainWindow == null) ? false
                              : mainWindow.confirmDiscardChanges()
      );
   }

   /**
    * Returns the style context hosted by the IOManager that
    * corresponds to a given style context name. If the name request-
    * ed is currently not associated with a style, null is returned.
    *
    * @param contextName The name of the desired style context.
    *
    * @return The style hosted by the IOManager that corresponds to the
    *         given style name.
    */
   public final StyleContext getStyleContext(String contextName)
   {
      // Returns null for any name not passed to initStyles.
      return (StyleContext) styleContexts.get(contextName);
   }

   /**
    * Displays information about this application.
    */
   public final void about()
   {
      quickOutput(" About JalroLor...");
      // The heading is written to the prompt first. The body then goes to the output pane, which
      // uses the heading styles defined only for "Prompt" and "OutputPane".
      IODocument doc = startOutput(true,null);
      doc.appendString(
         "About JalroLor " + app.getVersionString() + "\n\n","heading1"
      );
      doc.appendString(
         "The JalroLor is a modular and platform-independent "
       + "automated reasoning environment which simplifies "
       + "the implementation of different mechanized proving techniques.\n\n",
        "output"
      );
      doc.appendString("Author\n\n","heading2");
      doc.appendString("Alex Sample\n\n","output");
      doc.appendString("Project Website\n\n","heading2");
      doc.appendString("http://www.project-site.example/jalrolor\n\n","output");
      doc.appendString(app.getCopyrightString(),"output");
      stopOutput(doc);
   }

   /**
    * Prints the application version.
    */
   public final void version()
   {
      quickOutput(" JalroLor " + app.getVersionString());
   }

   /**
    * Removes all commands and output in the current workspace.
    */
   public final void clearScreen()
   {
      promptPane.flushDocument();
      outputPane.flushDocument();
      // Autocompletion of the last formula is reset along with the panes, so TAB beeps until the
      // next formula is produced.
      lastFormula = null;
      lastLanguage = null;
   }

   /**
    * Shuts down the application.
    */
   public final void shutdown()
   {
      // Store application settings.
      app.settingsMgr.store();

      // Close ancilliary windows and dispose the main window.
      if (mainWindow != null)
      {
         // Owned windows such as dialogs are disposed first, so none outlives the main window.
         Window windows[] = mainWindow.getOwnedWindows();
         for (int i = 0; i < windows.length; i++)
         {
            windows[i].dispose();
         }
         mainWindow.dispose();
      }
   }

   /**
    * Sets the look-and-feel to the desired value and refreshes the
    * main window if it is available. Failures to set the look-and-
    * feel are ignored.
    *
    * @param laf The look-and-feel which is to be set.
    */
   public final void setLookAndFeel(String laf)
   {
      try
      {
         UIManager.setLookAndFeel(laf);
         // The setting is stored only after UIManager has accepted the value. A failed class name
         // is never persisted.
         app.settingsMgr.setLookAndFeel(laf);
         if (mainWindow != null)
         {
            SwingUtilities.updateComponentTreeUI(mainWindow);
            // Each toolbar's rollover is toggled twice. The value ends up unchanged, but the
            // toolbar is made to rebuild its buttons under the new look-and-feel.
            mainWindow.editToolBar.setRollover(
               !mainWindow.editToolBar.isRollover()
            );
            mainWindow.editToolBar.setRollover(
               !mainWindow.editToolBar.isRollover()
            );
            mainWindow.commandToolBar.setRollover(
               !mainWindow.commandToolBar.isRollover()
            );
            mainWindow.commandToolBar.setRollover(
               !mainWindow.commandToolBar.isRollover()
            );
         }
      }
      catch (
        ClassNotFoundException              |
        UnsupportedLookAndFeelException     |
        IllegalAccessException              |
        InstantiationException e              )
      {
      }
      // This runs even if setting the new look-and-feel failed, using whichever look-and-feel is
      // active now. Under that class the split-pane divider border is replaced with an empty one.
      String currentName = UIManager.getLookAndFeel().getClass().getName();
      if (currentName.equals(
             "com.sun.java.swing.plaf.windows.WindowsLookAndFeel"
          )
      )
      {
         UIManager.put(
            "SplitPaneDivider.border",
            new EmptyBorder(0,0,0,0)
         );
      }
   }

   /**
    * Interrupts output currently in progress. This method asks the
    * CommandManager to interrupt the threaded command.
    */
   public final void interruptOutput()
   {
      app.cmdMgr.interruptThreadedCommand();
   }

   /**
    * Visualizes the given proof tree in the given IODocument.
    *
    * @param doc The document in which the tree is to be printed.
    * @param rootNode The root of the proof tree which is to be
    *                  printed.
    * @param topDown  Indicates whether the tree should be layout top
    *                 down (true) or bottom up (false).
    */
   public final void outputProofTree(
       IODocument            doc,
       DefaultMutableTreeNode rootNode,
       boolean               topDown
   )
   {
      // Don't display the proof tree, when a graphical interface is
      // not available.
      if (mainWindow == null)
      {
         // Proof trees are drawn only as graph cells, so headless output shows nothing.
         return;
      }

      // Create a JGraph object for the proof tree.
      DefaultGraphModel graphModel = new DefaultGraphModel();

      // Find the depth of the tree.
      int treeDepth = rootNode.getDepth();

      // Tooltip provider for the graph cells.
      CellToolTipProvider ttProvider =
         new CellToolTipProvider(this);

      // The levels share about 400 pixels in height. For example, depth 3 gives 400 / 3.5 = 114
      // per level. Depth 0, a single node, gives 800.
      int prefNodeHeight  = (int) (400.0 / (treeDepth + 0.5));

      // Find the maximum length of a state label in the proof tree
      // and scale the font accordingly.
      int maxLabelLength = 1;
      for (
         Enumeration e = rootNode.postorderEnumeration();
         e.hasMoreElements();
      )
      {
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode) e.nextElement();
         int currentLabelLength =
            ((ProofTreeState) node.getUserObject()).getStateLabel().length();
         if (currentLabelLength > maxLabelLength)
         {
            maxLabelLength = currentLabelLength;
         }
      }

      // The font scale is 900 / longest label / default font size, clamped to the range 0.9 to
      // 1.3. For example, font 12 and a 50-character label give 1.5, which is clamped to 1.3. A
      // 100-character label gives 0.75, which is raised to 0.9.
      double scalingFactor =
         Math.max(
            0.9,
            Math.min(
               1.3,
               300.0 * 3.0 / maxLabelLength /
               (
                  (double)
                  GraphConstants.DEFAULTFONT.getSize()
               )
            )
         );

      // Layout the JGraph model object and append it to the
      // document.
      layoutProofTree(
         rootNode,graphModel,null,
         300,150,prefNodeHeight,
         (int)(
            scalingFactor *
            GraphConstants.DEFAULTFONT.getSize()
         ),
         treeDepth, topDown
      );
      doc.appendJGraph(
         graphModel,null,
         ttProvider,
         300 * 2, 200 * 2
      );
   }

   /**
    * Retrieves the MainWindow object managed by the I/O module.
    *
    * @return The MainWindow object.
    */
   public final MainWindow getMainWindow()
   {
      return mainWindow;
   }

   /**
    * Displays a welcome message with version information.
    */
   final void printWelcome(DocumentChangeEvent event)
   {
      SpecDocument document = event.getDocument();

      document.appendString(
         " Welcome to JalroLor" +
         " (" + app.getVersionString() + ")\n " +
         app.getCopyrightString() + ".\n",
         "message"
      );
      document.appendString(" Type ","regular");
      document.appendString("help","regularBold");
      document.appendString(
         " to view the contents of the integrated help system\n or ",
         "regular"
      );
      document.appendString("help \"command\"","regularBold");
      document.appendString(
         " for help on a particular command.\n",
         "regular"
      );

      // Report on successfully and unsucessfully loaded plugins.
      document.appendString(" Loaded modules: ","regular");
      List<String> modules = app.pluginMgr.queryPlugins();
      for (Iterator<String> i = modules.iterator(); i.hasNext(); )
      {
         document.appendString(i.next(),"regular");
         if (i.hasNext())
         {
            document.appendString(", ","regular");
         }
      }
      if (modules.size() > 0)
      {
         document.appendString(".\n","regular");
      }
      else
      {
         document.appendString("\n","regular");
      }
      for (
         Iterator<String> i = app.pluginMgr.queryFailedPlugins().iterator();
         i.hasNext();
      )
      {
         document.appendString(
            " Module Failure: " + i.next() + "\n",
            "error"
         );
      }
      for (
         Iterator<String> i = app.pluginMgr.queryProblematicPlugins().iterator();
         i.hasNext();
      )
      {
         document.appendString(
            " Module Warning: " + i.next() + "\n",
            "error"
         );
      }
   }

   /**
    * Prints the application prompt.
    */
   final void printPrompt(DocumentChangeEvent event)
   {
      SpecDocument document = event.getDocument();

      String currentNS =
         "(" + app.cmdMgr.getCurrentNamespace() + "):";
      document.appendString(currentNS,"prompt");
      // The trailing blank is written in the regular style, so typed input does not carry on in
      // the prompt style.
      document.appendString(" ","regular");   // Ensure use of appropriate style.
   }

   /**
    * This method is invoked whenever the user has entered a complete
    * and terminated command expression to be processed. It forwards
    * the command for processing to the CommandManager application
    * manager object and handles the principal result value.
    *
    * @param event The DocumentEvent representing the user prompt
    *              area of the application.
    *
    * @return 1 if the command is still pending, 0 otherwise.
    */
   final int processInput(DocumentChangeEvent event)
   {
      int result = 0;

      String text = event.getText();
      SpecDocument document = event.getDocument();

      try
      {
         // Parse the command expression.
         JalroLorBaseAST ast = app.cmdMgr.parseCmd(
            text,(event.getType() == 2)
         );
         // A PendingNode means the command is not complete yet. The method returns 1 and prints
         // nothing.
         if (!(ast instanceof PendingNode))
         {
            // Print the formula produced by a formula factory.
            if (ast instanceof FormulaFactory)
            {
               try
               {
                  // Make a temporary formula and print it out
                  // using the current language context.
                  SymManager symMgr = app.langMgr.getCurrentSymMgr();
                  boolean oldAutoDecl = symMgr.isAutodeclEnabled();
                  // The formula is built using the current autodeclaration setting of the active
                  // language.
                  Formula f = ((FormulaFactory)ast).makeTemp(
                     symMgr,oldAutoDecl
                  );
                  // Formulas with at least the configured maximum number of symbols are not
                  // printed. They are still kept for TAB completion.
                  if (f.getSymbolLength() <
                      app.settingsMgr.getMaxOutputSize()
                  )
                  {
                     StringBuilder sbuf = new StringBuilder();
                     FormulaManager frmMgr = app.langMgr.getCurrentFrmMgr();
                     frmMgr.wrapFormulaStrg(
                        f.toString(),sbuf,1000,false
                     );
                     document.appendString(" " + sbuf,"output");
                  }
                  else
                  {
                     // The formula is too large to be displayed.
                     document.appendString(
                        " [Output formula too large for display]",
                        "output"
                     );
                  }

                  // Store the resulting formula and the language the
                  // formula was created in so that the last result
                  // can be inserted through the tab key.
                  lastFormula = f;
                  // The language is stored with the formula, so that languageChanged can drop a
                  // formula that belongs to another language.
                  lastLanguage = app.langMgr.getCurrentLanguage();
               }
               catch (TypecheckException e)
               {
                  document.appendString(" Error: " + e.getMessage() + ".","error");
               }
            }
         }
         else
         {
            result = 1;
         }
      }
      catch (CommandException e)
      {
         document.appendString(
            " Error processing command: " + e.getMessage(),
            "error"
         );
      }
      catch (SyntaxErrorException e)
      {
         // Report the syntax error.
         document.appendString(
            " Syntax Error: " + e.getMessage(),
            "error"
         );
         String left;
         // The column is 1-based. Up to 20 characters are shown on each side of the error, with
         // "..." marking a cut. For example, column 30 in a 60-character input shows "..." plus
         // characters 9..28, then X, then characters 29..48 plus "...".
         if ((e.getColumn() - 1) <= 20)
         {
            left = text.substring(
               0,
               Math.min(e.getColumn() - 1,text.length())
            );
         }
         else
         {
            int end = e.getColumn() - 1;
            if (end >= text.length())
            {
               end = text.length();
            }
            left = "..." +
                   text.substring(e.getColumn() - 1 - 20,end);
         }
         String right = "";
         // A column past the end of the input leaves the right-hand context empty.
         if (e.getColumn() <= text.length())
         {
            if ((text.length() - e.getColumn()) <= 20)
            {
               right = text.substring(e.getColumn() - 1);
            }
            else
            {
               int end = e.getColumn() - 1 + 20;
               right = text.substring(e.getColumn() - 1,end) +
                       "...";
            }
         }

         document.appendString(" (Input: ","outputRed");
         document.appendString(left,"regular");
         // The red bold X marks the error column between the two context pieces.
         document.appendString("X","outputRedBold");
         document.appendString(right,"regular");
         document.appendString(")","outputRed");
      }
      catch (ParseErrorException e)
      {
         document.appendString(" Error: " + e.getMessage(),"error");
      }

      return result;
   }

   /**
    * Handles the TAB key during user input.
    */
   final void handleTabKey(KeyEvent event)
   {
      int keyCode = event.getKeyCode();
      if (keyCode == KeyEvent.VK_TAB)
      {
         // TAB pastes the last formula as plain text. With no formula it beeps. Either way the key
         // is consumed, so no tab character is inserted.
         if (lastFormula != null)
         {
            ConsolePane      console = (ConsolePane) event.getComponent();
            SpecDocument   document = (SpecDocument) console.getDocument();

            document.appendString(
               lastFormula.toString(),"regular"
            );
         }
         else
         {
            Toolkit.getDefaultToolkit().beep();
         }
         event.consume();
      }
   }

   /**
    * Creates the style context with the given name and stores it.
    */
   private void initStyles(String name)
   {
      StyleContext sc = new StyleContext();
      Style def = sc.getStyle(StyleContext.DEFAULT_STYLE);

      // Every style inherits from "regular", so the configured font size reaches all of them.
      int FONT_SIZE = app.settingsMgr.getFontSize();

      Style regular = sc.addStyle("regular", def);
      StyleConstants.setFontFamily(regular, "monospaced");
      StyleConstants.setFontSize(regular, FONT_SIZE);

      Style s = sc.addStyle("regularBold", regular);
      StyleConstants.setBold(s, true);

      // "EditPane" gets only "regular" and "regularBold". Text appended there under any other
      // style name has no matching style in this context.
      if (name.equals("Prompt") || name.equals("OutputPane"))
      {
         Style prompt = sc.addStyle("prompt",regular);

         Style message = sc.addStyle("message",regular);
         StyleConstants.setForeground(message,Color.blue);

         Style heading1 = sc.addStyle("heading1",message);
         StyleConstants.setBold(heading1,true);

         Style heading2 = sc.addStyle("heading2",message);

         final Style output = sc.addStyle("output",regular);

         Style outputWrapIndent =
            sc.addStyle("outputWrapIndent",output);
         // The hanging indent is 4/3 of the font size. For example, size 12 gives a left indent of
         // 16 and a first-line indent of -16, so wrapped lines are indented but the first line is
         // not.
         StyleConstants.setLeftIndent(outputWrapIndent,
            (float) (FONT_SIZE * 4.0 / 3.0)
         );
         StyleConstants.setFirstLineIndent(outputWrapIndent,
            (float)(-1.0 * FONT_SIZE * 4.0 / 3.0)
         );

         Style outputRed = sc.addStyle("outputRed",output);
         Style outputGreen = sc.addStyle("outputGreen",output);
         // Only the prompt shows "output" in blue. In the output pane "output" keeps the default
         // colour. The red and green variants override the colour in both panes.
         if (name.equals("Prompt"))
         {
            StyleConstants.setForeground(output,Color.blue);
         }
         StyleConstants.setForeground(outputRed,
            Color.getHSBColor(0.0f,1.0f,0.75f)
         );
         StyleConstants.setForeground(outputGreen,
            Color.getHSBColor(0.38f,1.0f,0.58f)
         );
         s = sc.addStyle("outputRedBold",outputRed);
         Style s2 = sc.addStyle("outputGreenBold",outputGreen);
         StyleConstants.setBold(s,true);
         StyleConstants.setBold(s2,true);

         Style error = sc.addStyle("error",regular);
         StyleConstants.setForeground(error,
            Color.getHSBColor(0.0f,1.0f,0.75f)
         );
      }

      // Make the style context available for future requests.
      styleContexts.put(name,sc);
   }

   /**
    * Layout the components of the given proof tree in the given
    * JGraph object (recursively).
    *
    * @param node     The currently considered node of the proof tree.
    * @param model    A reference to the document which is being
    *                 layouted.
    * @param port     The parent node's DefaultPort object, or null
    *                 for the root node.
    * @param centerX  The x-coordinate around which the proof tree
    *                 (or the subtree rooted at the current node)
    *                 should be centered.
    * @param boxWidth A quarter of the width of the next box that is
    *                 to be inserted in the document.
    * @param boxHeight The vertical distance between two levels of
    *                 the tree.
    * @param fontSize The font size of the labels.
    * @param depth    The height of the proof tree.
    * @param topDown  Indicates whether the tree should be layout top
    *                 down (true) or bottom up (false).
    */
   private void layoutProofTree
   (
      DefaultMutableTreeNode node,
      GraphModel model,
      DefaultPort port,
      int centerX,
      int boxWidth,
      int boxHeight,
      int fontSize,
      int depth,
      boolean topDown
   )
   {
     // Create the state vertex node to be inserted in the document.
     int nodeLevel  = node.getLevel();
     ProofTreeState pts = (ProofTreeState) node.getUserObject();
     Map attributeMap = new Hashtable();
     DefaultGraphCell vertex =
        new DefaultGraphCell(pts);

     // Assign attributes to the newly created graph cell.
     Map map = new HashMap();
     // Each box is 4 * boxWidth wide and centred on centerX. For example, boxWidth 150 and centerX
     // 300 give x = 0 and width 600.
     int x = centerX - 2 * boxWidth;
     // Top-down trees place the root at y = 0. Bottom-up trees place the root at depth *
     // boxHeight, with leaves of maximum depth at 0.
     int y = topDown ? (nodeLevel * boxHeight)
                     : ((depth - nodeLevel) * boxHeight);
     int width  = 4 * boxWidth;
     // The box takes 40% of the level spacing, leaving the rest for the edge.
     int height = (int) (boxHeight / 2.5);
     GraphConstants.setBounds(map, new Rectangle(x, y, width, height));
     GraphConstants.setForeground(map,pts.getStateLabelColor());
      GraphConstants.setFont(
         map,
         GraphConstants.getFont(map).deriveFont(
            (float)fontSize
         )
      );
     attributeMap.put(vertex, map);

     // Create a port in the new node which is used to connect the
     // edges to the parent and the children.
     DefaultPort newSrcPort = new DefaultPort();
     vertex.add(newSrcPort);

     // Create an edge between the current node and its parent if the
     // current node is a proper child of another node.
     ConnectionSet cs = null;
     Object toInsert[];
     // Only non-root nodes get an edge, which connects the parent's port to this node's port.
     if (port != null)
     {
         DefaultEdge edge = new DefaultEdge(pts.getEdgeLabel());
         Map edgeAttributes = new HashMap();
         GraphConstants.setLineColor(edgeAttributes,Color.lightGray);
         GraphConstants.setForeground(edgeAttributes,pts.getEdgeLabelColor());
         GraphConstants.setFont(
            edgeAttributes,
            GraphConstants.getFont(edgeAttributes).deriveFont(
               (float)fontSize
            )
         );
         attributeMap.put(edge, edgeAttributes);
         cs = new ConnectionSet(edge, port, newSrcPort);
         toInsert = new Object[] {vertex, edge};
     }
     else
     {
         toInsert = new Object[] {vertex};
     }

     // Insert the new document object into the tree.
     model.insert(toInsert,attributeMap,cs,null,null);

     int numChildren = node.getChildCount();
     // A single child reuses the parent's centre and width, so chains of one child stay in a
     // straight column.
     if (numChildren == 1)
     {
         layoutProofTree(
            (DefaultMutableTreeNode) node.getFirstChild(),
            model,
            newSrcPort,
            centerX,boxWidth,boxHeight,fontSize,depth,topDown
         );
     }
     else if (numChildren > 1)
     {
        // Determine how to allocate space for the children by
        // counting the leaves of each child's subtree.
        int totalLeafCount   = 0;
        int[] childLeafCount = new int[numChildren];
        for (int i = 0; i < numChildren; i++)
        {
           // Width is shared in proportion to leaf counts. For example, leaf counts 1 and 3 under
           // boxWidth 150 give widths 150 and 450, centred at centerX - 225 and centerX + 75.
           childLeafCount[i] =
              ((DefaultMutableTreeNode) node.getChildAt(i)).getLeafCount();
           totalLeafCount += childLeafCount[i];
        }

        // Now layout the children of the current node by forwarding
        // the layouting operation to them.
        double subTreeAreaAspect = 4.0;
        int childStart = centerX - 2 * boxWidth;
        for (int i = 0; i < numChildren; i++)
        {
           DefaultMutableTreeNode nextChild =
              (DefaultMutableTreeNode) node.getChildAt(i);

           int subTreeAreaWidth = (int)
              (subTreeAreaAspect * boxWidth *
               ((double) childLeafCount[i] / (double) totalLeafCount));
           // Each child's area starts where the previous one ended. Together the areas cover
           // exactly the parent's 4 * boxWidth span, apart from integer rounding.
           int subTreeViewPosX = childStart + subTreeAreaWidth / 2;

           layoutProofTree(
              nextChild,
              model,
              newSrcPort,
              subTreeViewPosX,
              subTreeAreaWidth / 4,
              boxHeight,fontSize,
              depth,
              topDown
           );
           childStart =
              subTreeViewPosX + subTreeAreaWidth / 2;
        }
     }
   }

   /**
    * Recursively appends a "SOURCE=" line for every source file below
    * the given path, skipping parser and lexer files.
    */
   final void collectSourceFiles
   (
      String path,
      StringBuilder sbuf,
      String sourceRoot
   )
   {
      // List the contents of the provided directory.
      File dir = new File(path);
      // listFiles returns null for a path that is not a readable directory, which would make this
      // loop throw.
      for (File f : dir.listFiles())
      {
         if (f.isDirectory())
         {
            collectSourceFiles(
               f.getAbsolutePath(),sbuf,sourceRoot
            );
         }
         else
         {
            String name = f.getName();
            // Java files and grammar files are collected, except grammar files whose names start
            // with "expanded". Any file whose name contains "Parser" or "Lexer" is skipped.
            if (name.endsWith(".java") ||
                (name.endsWith(".g") && !name.startsWith("expanded")))
            {
               if (name.indexOf("Parser") == -1 &&
                   name.indexOf("Lexer") == -1
               )
               {
                  // Determine the path relative to the source root.
                  String absolutePath = f.getAbsolutePath();
                  // This assumes every file lies below sourceRoot. The extra 1 drops the separator
                  // after the root.
                  String relativePath = absolutePath.substring(
                     sourceRoot.length() + 1 // (Just delete the
                  );                         //  leading separator.)

                  // Now normalize the path, i.e. all '\'
                  // occurrences should be replaced by '/'.
                  relativePath = relativePath.replaceAll(
                     "\\\\","/"
                  );

                  // Insert a record terminated by CR, LF.
                  sbuf.append("SOURCE=" + relativePath + "\r\n");
               }
            }
         }
      }
   }

   /**
    * Called when a new namespace is entered; refreshes the prompt.
    */
   final void namespaceChanged(String namespace)
   {
      promptPane.clearOutput();
   }

   /**
    * Called when a command starts.
    */
   final void commandStarted(CommandEvent event)
   {
      if (mainWindow != null)
      {
         mainWindow.setBusy();
      }
   }

   /**
    * Called when a command has finished.
    */
   final void commandFinished(CommandEvent event)
   {
      if (mainWindow != null)
      {
         mainWindow.setIdle();
      }
      promptPane.unblockInput();
   }

   /**
    * Writes the list of source files of the project into the
    * project's .dsp file.
    */
   final void updateSourceList()
   {
      // The project location is fixed. The file list is gathered from its src folder, and the
      // paths are written relative to the project folder itself.
      String projectDir = "D:\\Eigene Dateien\\Programmieren\\Eclipse\\JalroLor";
      StringBuilder sbuf = new StringBuilder();
      collectSourceFiles(projectDir + "\\src",sbuf,projectDir);
      File file = new File(projectDir,"JalroLor.dsp");
      try
      {
         BufferedWriter writer = new BufferedWriter(new FileWriter(file));
         try
         {
            writer.write(sbuf.toString());
         }
         finally
         {
            // The writer is closed even if the write fails. Any IOException is reported in the
            // prompt.
            writer.close();
         }
      }
      catch (IOException e)
      {
         quickErrorOutput(e.getMessage());
      }
   }

   /**
    * Called when the current language changes. Discards the last
    * formula if it was created in another language.
    */
   final void languageChanged(String language)
   {
      // A null language does not match, so the formula is always dropped when lastLanguage is
      // unset. It is kept only when switching back to the same language.
      if (!language.equals(lastLanguage))
      {
         lastFormula = null;
         lastLanguage = null;
      }
   }
}
