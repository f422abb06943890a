package jalrolor.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.settings.SettingsManager;

/**
 * The main window's menus and dialogs; Edit > Commit and About stay behind the licence check.
 */
class MainWindowTest {
    static AppFixture f;
    static MainWindow w;
    static SettingsManager s;
    static EditPane editor;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
        w = f.app.ioMgr.getMainWindow();
        s = f.app.settingsMgr;
        editor = find(w, EditPane.class);
    }

    /** The first component of the class in the tree below c (c included), or null. */
    static <T> T find(Component c, Class<T> k) {
        if (k.isInstance(c)) {
            return k.cast(c);
        }
        for (Component d : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
            T t = find(d, k);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Clicks the menu item later on the Swing thread, as the user does, so that its modal dialog may open. */
    static void click(String menu, String item) {
        SwingUtilities.invokeLater(() -> {
            for (int i = 0; i < w.getJMenuBar().getMenuCount(); i++) {
                JMenu m = w.getJMenuBar().getMenu(i);
                for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++) {
                    if (m.getItem(j) != null && m.getItem(j).getText().startsWith(item)) {
                        m.getItem(j).doClick(0);
                        return;
                    }
                }
            }
            fail(menu + " > " + item);
        });
    }

    /** Waits for a dialog holding a component of the class and returns that component. */
    static <T> T await(Class<T> k) throws Exception {
        Object[] found = new Object[1];
        for (int i = 0; i < 500 && found[0] == null; i++) {
            Thread.sleep(20);
            AppFixture.onEdt(() -> {
                for (Window d : Window.getWindows()) {
                    if (d != w && d.isShowing() && found[0] == null) {
                        found[0] = find(d, k);
                    }
                }
            });
        }
        assertTrue(found[0] != null, k.getName());
        return k.cast(found[0]);
    }

    /** Presses the button with the text in the dialog and waits until the menu action is over. */
    static void press(Container dialog, String text) throws Exception {
        AppFixture.onEdt(() -> pressIn(dialog, text));
        f.awaitIdle();
    }

    private static void pressIn(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            ((AbstractButton) c).doClick(0);
        } else if (c instanceof Container) {
            for (Component d : ((Container) c).getComponents()) {
                pressIn(d, text);
            }
        }
    }

    /** Answers the file chooser the menu item opens with the file. */
    static void choose(String item, File file) throws Exception {
        click("File", item);
        JFileChooser chooser = await(JFileChooser.class);
        AppFixture.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        f.awaitIdle();
    }

    @Test
    void saveAsWritesSpecFileAndOpenReadsItBack() throws Exception {
        AppFixture.onEdt(() -> {
            f.app.langMgr.setCurrentLanguage("Predicate Logic");
            f.app.langMgr.getCurrentSymMgr().setAutodeclEnabled(0);
            editor.setText("P(c) & Q");
        });
        choose("Save As", new File(f.home.toFile(), "saved"));
        File spec = new File(f.home.toFile(), "saved.spec");
        String xml = Files.readString(spec.toPath());
        assertTrue(xml.contains("<spec><head lang=\"Predicate Logic\" autodecl=\"off\" /><body><![CDATA[\nP(c) & Q\n]]></body></spec>"), xml);
        assertEquals("JalroLor - saved.spec", w.getTitle());
        assertEquals(spec.getAbsoluteFile(), s.getLastFile());

        AppFixture.onEdt(() -> {
            f.app.langMgr.setCurrentLanguage("Propositional Logic");
            w.openSpecText("", "Unnamed", false);
        });
        choose("Open", spec);
        assertEquals("Predicate Logic", f.app.langMgr.getCurrentLanguage());
        assertEquals(0, f.app.langMgr.getCurrentSymMgr().getAutodeclEnabled());
        assertEquals("P(c) & Q", editor.getText());
        assertEquals("JalroLor - saved.spec", w.getTitle());

        // a file that is not a spec file is refused and the editor keeps its text
        File notes = new File(f.home.toFile(), "notes.txt");
        Files.writeString(notes.toPath(), "plain text");
        click("File", "Open");
        JFileChooser chooser = await(JFileChooser.class);
        AppFixture.onEdt(() -> {
            chooser.setSelectedFile(notes);
            chooser.approveSelection();
        });
        JOptionPane error = await(JOptionPane.class);
        assertTrue(error.getMessage().toString().startsWith("Error loading specification file:\nInvalid File Format"));
        AppFixture.onEdt(() -> error.setValue(JOptionPane.OK_OPTION));
        f.awaitIdle();
        assertEquals("P(c) & Q", editor.getText());
        assertEquals(spec.getAbsoluteFile(), s.getLastFile());
        AppFixture.onEdt(() -> f.app.langMgr.setCurrentLanguage("Propositional Logic"));
    }

    @Test
    void optionsStoreValidValuesThroughTheSettings() throws Exception {
        click("Tools", "Options");
        PreferencesDialog d = await(PreferencesDialog.class);
        AppFixture.onEdt(() -> {
            d.fontSizeField.setText("15");
            d.maxOutputField.setText("777");
            d.moduleFolderField.setText(f.home.toString());
            d.lookAndFeelBox.setSelectedItem("Nimbus");
        });
        press(d, "Ok");
        assertEquals(15, s.getFontSize());
        assertEquals(777, s.getMaxOutputSize());
        assertEquals(f.home.toString(), s.getPluginPath());
        assertEquals("javax.swing.plaf.nimbus.NimbusLookAndFeel", s.getLookAndFeel());

        // the dialog shows the stored values; bad ones are not stored
        click("Tools", "Options");
        PreferencesDialog d2 = await(PreferencesDialog.class);
        AppFixture.onEdt(() -> {
            assertEquals("15", d2.fontSizeField.getText());
            assertEquals("Nimbus", d2.lookAndFeelBox.getSelectedItem());
            d2.fontSizeField.setText("big");
            d2.maxOutputField.setText("");
            d2.moduleFolderField.setText(new File(f.home.toFile(), "none").getPath());
        });
        press(d2, "Ok");
        assertEquals(15, s.getFontSize());
        assertEquals(777, s.getMaxOutputSize());
        assertEquals(f.home.toString(), s.getPluginPath());
    }

    @Test
    void languageAndModuleDialogsChangeLanguageAndModule() throws Exception {
        click("Language", "Select");
        SpecLanguageDialog d = await(SpecLanguageDialog.class);
        AppFixture.onEdt(() -> {
            d.selectionBox.setSelectedItem("Predicate Logic");
            d.autodeclCheck.setSelected(false);
        });
        press(d, "Ok");
        assertEquals("Predicate Logic", f.app.langMgr.getCurrentLanguage());
        assertEquals(0, f.app.langMgr.getCurrentSymMgr().getAutodeclEnabled());
        assertEquals("Predicate Logic", s.getLastLanguage());
        assertEquals(0, s.getLastAutodeclEnabled());

        click("Module", "Select");
        ModuleDialog m = await(ModuleDialog.class);
        String[] chosen = new String[1];
        AppFixture.onEdt(() -> {
            chosen[0] = (String) m.selectionBox.getItemAt(m.selectionBox.getItemCount() - 1);
            m.selectionBox.setSelectedItem(chosen[0]);
        });
        press(m, "Ok");
        assertEquals(chosen[0], f.app.pluginMgr.getActivePlugin());
        assertEquals(chosen[0], s.getLastPlugin("Predicate Logic"));

        // Cancel changes nothing
        click("Language", "Select");
        SpecLanguageDialog c = await(SpecLanguageDialog.class);
        AppFixture.onEdt(() -> c.selectionBox.setSelectedItem("Propositional Logic"));
        press(c, "Cancel");
        assertEquals("Predicate Logic", f.app.langMgr.getCurrentLanguage());
        AppFixture.onEdt(() -> f.app.langMgr.setCurrentLanguage("Propositional Logic"));
    }

    @Test
    void viewTogglesHideAndShowTheFrames() throws Exception {
        JComponent[] frames = {editor, w.outputPane, w.promptPane};
        String[] items = {"Editor Frame", "Output Frame", "Command Prompt"};
        for (int i = 0; i < 3; i++) {
            JComponent frame = frames[i];
            click("View", items[i]);
            f.awaitIdle();
            AppFixture.onEdt(() -> {
                w.validate();
                assertTrue(frame.getVisibleRect().isEmpty());
            });
            click("View", items[i]);
            f.awaitIdle();
            AppFixture.onEdt(() -> {
                w.validate();
                assertFalse(frame.getVisibleRect().isEmpty());
            });
        }
        Component status = SwingUtilities.getAncestorOfClass(JScrollPane.class, editor).getParent().getComponent(1);
        click("View", "Editor Status Bar");
        f.awaitIdle();
        assertFalse(status.isVisible() || s.getEditStateShown());
        click("View", "Editor Status Bar");
        f.awaitIdle();
        assertTrue(status.isVisible() && s.getEditStateShown());
    }
}
