package jalrolor.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.objenesis.ObjenesisStd;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandListener;
import jalrolor.cmd.CommandManager;
import jalrolor.help.HelpManager;
import jalrolor.lang.LanguageManager;
import jalrolor.plugin.PluginManager;
import jalrolor.settings.SettingsManager;

/**
 * The test fixture: starts the application behind the licence check. It allocates
 * ApplicationJalroLor without running its constructor and creates the managers in the
 * constructor's own order, leaving the licence manager null; the settings live in a
 * temporary home folder.
 */
public final class AppFixture {
    public final ApplicationJalroLor app;
    public final Path home;
    private final AtomicInteger runningThreads = new AtomicInteger();
    /** The settings file text the next started application finds in its home (e.g. "debugMode=true"). */
    public static String settings = "";

    private AppFixture() throws Exception {
        home = Files.createTempDirectory("jalrolor-home");
        System.setProperty("user.home", home.toString());
        Files.writeString(home.resolve(".jalrolor.properties"), settings);
        app = new ObjenesisStd().newInstance(ApplicationJalroLor.class);
        SwingUtilities.invokeAndWait(() -> {
            app.settingsMgr = new SettingsManager(app);
            app.ioMgr = new IOManager(app);
            app.cmdMgr = new CommandManager(app);
            app.langMgr = new LanguageManager(app);
            app.cmdMgr.langMgrInitialized();
            app.helpMgr = new HelpManager(app);
            app.cmdMgr.helpMgrInitialized();
            app.pluginMgr = new PluginManager(app);
            app.ioMgr.initializationCompleted(false);
        });
        app.cmdMgr.addParserCommandListener(new CommandListener() {
            public void commandEncountered(CommandEvent evt) {}
            public void commandThreadStarted(CommandEvent evt) { runningThreads.incrementAndGet(); }
            public void commandThreadStopped(CommandEvent evt) { runningThreads.decrementAndGet(); }
        });
    }

    /** Starts a new application behind the licence check. */
    public static AppFixture start() throws Exception {
        return new AppFixture();
    }

    /**
     * Enters the commands into the prompt through the command line handling, waits until
     * threaded commands have finished and returns what the prompt and the output pane
     * received meanwhile.
     */
    public String run(String... commands) throws Exception {
        int[] marks = new int[2];
        onEdt(() -> {
            marks[0] = prompt().getLength();
            marks[1] = output().getLength();
            PrintStream out = System.out;
            System.setOut(new PrintStream(new ByteArrayOutputStream()));
            try {
                app.ioMgr.handleCommandLine(commands);
            } finally {
                System.setOut(out);
            }
        });
        awaitIdle();
        String[] text = new String[1];
        onEdt(() -> text[0] = prompt().getText(marks[0], prompt().getLength() - marks[0])
                + "\n" + output().getText(marks[1], output().getLength() - marks[1]));
        return text[0];
    }

    /**
     * Runs the command like run on another thread, answers the file chooser it opens with the
     * files and returns what run returns.
     */
    public String runChoosing(String command, File... files) throws Exception {
        FutureTask<String> task = new FutureTask<>(() -> run(command));
        new Thread(task).start();
        JFileChooser[] chooser = new JFileChooser[1];
        for (int i = 0; i < 500 && chooser[0] == null && !task.isDone(); i++) {
            Thread.sleep(20);
            onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()
                            && ((JDialog) w).getContentPane().getComponent(0) instanceof JFileChooser) {
                        chooser[0] = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
                    }
                }
            });
        }
        if (chooser[0] == null) {
            throw new AssertionError("no file chooser: " + task.get());
        }
        onEdt(() -> {
            chooser[0].setSelectedFiles(files);
            chooser[0].approveSelection();
        });
        return task.get(60, TimeUnit.SECONDS);
    }

    /** The first line that the command printed after its echo. */
    public String line(String command) throws Exception {
        return run(command).split("\n")[1].trim();
    }

    /** Waits until no threaded command runs and the event queue has caught up. */
    public void awaitIdle() throws Exception {
        for (int i = 0; i < 6000 && runningThreads.get() > 0; i++) {
            Thread.sleep(10);
        }
        onEdt(() -> {});
    }

    public javax.swing.text.Document prompt() {
        return app.ioMgr.promptPane.getDocument();
    }

    public javax.swing.text.Document output() {
        return app.ioMgr.getMainWindow().outputPane.getDocument();
    }

    /** Runs the code on the event dispatch thread and rethrows what it throws. */
    public static void onEdt(ThrowingRunnable r) throws Exception {
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }
}
