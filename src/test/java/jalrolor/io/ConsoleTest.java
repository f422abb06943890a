package jalrolor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The start behind the licence check, the prompt and the command line.
 */
class ConsoleTest {
    static AppFixture f;
    static String welcome;
    static String title;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
        AppFixture.onEdt(() -> welcome = text(f.prompt()));
        title = f.app.ioMgr.getMainWindow().getTitle();
    }

    static String text(Document d) throws Exception {
        return d.getText(0, d.getLength());
    }

    /** Types the characters and then presses the key on the prompt pane, as Swing delivers them. */
    static void type(String chars, int key) throws Exception {
        ConsolePane p = f.app.ioMgr.promptPane;
        AppFixture.onEdt(() -> {
            for (char c : chars.toCharArray()) {
                p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
            p.dispatchEvent(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
        });
        f.awaitIdle();
    }

    /** The input typed after the last prompt. */
    static String input() throws Exception {
        String t = text(f.prompt());
        return t.substring(t.lastIndexOf("(JalroLor): ") + 12);
    }

    @Test
    void startOpensWindowWithEditorOutputAndPrompt() throws Exception {
        MainWindow w = f.app.ioMgr.getMainWindow();
        assertTrue(w.isShowing());
        assertEquals("JalroLor - Unnamed", title);
        assertTrue(MainWindowTest.find(w, EditPane.class).isShowing());
        assertTrue(w.outputPane.isShowing() && w.promptPane.isShowing());
        assertTrue(welcome.startsWith(" Welcome to JalroLor (Version 1.8.1 - 1 August 2014)\n"
                + " Copyright (c) 2001-2014 Example Software.\n Type help"), welcome);
        assertTrue(welcome.contains("\n Loaded modules: JalroLor"), welcome);
        assertTrue(welcome.endsWith("\n(JalroLor): "), welcome);
        assertEquals("Propositional Logic", f.app.langMgr.getCurrentLanguage());
    }

    @Test
    void enterRunsTypedCommandAndUpDownWalkTheHistory() throws Exception {
        int from = f.prompt().getLength();
        type("version", KeyEvent.VK_ENTER);
        type("nosuchcmd 1", KeyEvent.VK_ENTER);
        assertEquals("version\n JalroLor Version 1.8.1 - 1 August 2014\n(JalroLor): nosuchcmd 1\n"
                + " Error processing command: unknown command nosuchcmd\n(JalroLor): ",
                f.prompt().getText(from, f.prompt().getLength() - from));
        type("", KeyEvent.VK_UP);
        assertEquals("nosuchcmd 1", input());
        type("", KeyEvent.VK_UP);
        assertEquals("version", input());
        type("", KeyEvent.VK_DOWN);
        assertEquals("nosuchcmd 1", input());
        type("", KeyEvent.VK_DOWN);
        assertEquals("", input());
        type("", KeyEvent.VK_UP);
        type("", KeyEvent.VK_UP);
        type("", KeyEvent.VK_ENTER);
        assertTrue(text(f.prompt()).endsWith("(JalroLor): version\n JalroLor Version 1.8.1 - 1 August 2014\n(JalroLor): "));
    }

    @Test
    void commandLineRunsCommandsAndEchoesThem() throws Exception {
        assertEquals("version\n JalroLor Version 1.8.1 - 1 August 2014\n(JalroLor): display a and b\n a \u2227 b\n"
                + "(JalroLor): \n", f.run("version", "display a and b"));
        // nothing may follow a qualified command name
        assertTrue(f.run("JalroLor.version(x)").contains(" Syntax Error: command name expected"));
        String out = f.run("about");
        assertTrue(out.startsWith("about\n About JalroLor...\n(JalroLor): \nAbout JalroLor Version 1.8.1"), out);
        assertTrue(out.endsWith("Copyright (c) 2001-2014 Example Software\n\n"), out);

        // the system console gets the prompt and the output too; cls empties both panes
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            AppFixture.onEdt(() -> f.app.ioMgr.handleCommandLine(new String[] {"version", "about", "cls", "version"}));
        } finally {
            System.setOut(old);
        }
        String echo = console.toString(StandardCharsets.UTF_8);
        assertTrue(echo.contains("(JalroLor): version\n JalroLor Version 1.8.1 - 1 August 2014\n"), echo);
        assertTrue(echo.contains("About JalroLor Version 1.8.1 - 1 August 2014\n\nThe JalroLor is"), echo);
        AppFixture.onEdt(() -> {
            assertEquals("(JalroLor): version\n JalroLor Version 1.8.1 - 1 August 2014\n(JalroLor): ", text(f.prompt()));
            assertEquals("", text(f.output()));
        });
    }

    @Test
    void commandLineWithOneSpecFileLoadsItInItsLanguage() throws Exception {
        File spec = new File(f.home.toFile(), "given.spec");
        Files.writeString(spec.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE spec PUBLIC \"-//JalroLor//Specification File\""
                + " \"http://www.project-site.example/cms/fileadmin/jalrolor/dtd/spec.dtd\">\n"
                + "<spec><head lang=\"Predicate Logic\" autodecl=\"off\"/><body><![CDATA[\nP(c)\n]]></body></spec>");
        f.run(spec.getPath());
        MainWindow w = f.app.ioMgr.getMainWindow();
        assertEquals("Predicate Logic", f.app.langMgr.getCurrentLanguage());
        assertEquals(0, f.app.langMgr.getCurrentSymMgr().getAutodeclEnabled());
        assertEquals("P(c)", MainWindowTest.find(w, EditPane.class).getText());
        assertEquals("JalroLor - given.spec", w.getTitle());
        assertEquals(spec.getAbsoluteFile(), f.app.settingsMgr.getLastFile());
        AppFixture.onEdt(() -> f.app.langMgr.setCurrentLanguage("Propositional Logic"));
    }
}
