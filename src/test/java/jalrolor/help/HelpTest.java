package jalrolor.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;
import jalrolor.plugin.Modules;
import jalrolor.plugin.interface1.api.PluginHelpAPI;

/**
 * The help command, the module command pages, the help window and every help page.
 */
class HelpTest {
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = Modules.start();
    }

    @Test
    void helpCommand() throws Exception {
        f.run("lang \"Propositional Logic\"");
        int windows = f.app.helpMgr.openWindows.size();
        assertTrue(f.run("help").contains("Invoking help system..."));
        assertEquals(windows + 1, f.app.helpMgr.openWindows.size());
        HelpWindow w = newest();
        assertTrue(w.isVisible());
        assertEquals("topics", selected(w));
        assertTrue(page(w).contains("Choose a topic"));

        assertTrue(f.run("help \"cnf\"").contains("Help on \"JalroLor.cnf\"..."));
        w = newest();
        assertEquals("commands.JalroLor.cnf", selected(w));
        String text = page(w);
        assertTrue(text.contains("Syntax") && text.contains("cnf [-(c|complete) ]<formula> -> <formula>"), text);
        assertTrue(text.contains("Usage") && text.contains("Converts a formula into conjunctive normal form"), text);
        // an unqualified name is looked up in the current namespace first
        f.run("module \"PelroTix\"");
        assertTrue(f.run("help \"prove\"").contains("Help on \"PelroTix.prove\"..."));
        assertEquals("commands.PelroTix.prove", selected(newest()));
        f.run("module \"JalroLor\"");

        windows = f.app.helpMgr.openWindows.size();
        assertTrue(f.run("help \"nonsense\"").contains("Error: unknown command nonsense."));
        assertEquals(windows, f.app.helpMgr.openWindows.size());
    }

    @Test
    void modulePagesFollowLanguage() throws Exception {
        HelpManager h = f.app.helpMgr;
        f.run("lang \"Propositional Logic\"");
        assertTrue(h.existsTopic("commands.PelroTix.prove") && h.existsTopic("commands.PelroTix.solve"));
        assertFalse(h.existsTopic("commands.Resolution") || h.existsTopic("commands.Resolution.prove"));
        String index = h.findTopic("commands").render();
        assertTrue(index.contains("@tp/commands.PelroTix") && !index.contains("Resolution"), index);

        f.run("lang \"Predicate Logic\"");
        assertTrue(h.existsTopic("commands.Resolution.prove") && h.existsTopic("commands.Resolution.about"));
        assertFalse(h.existsTopic("commands.PelroTix") || h.existsTopic("commands.PelroTix.prove"));
        index = h.findTopic("commands").render();
        assertTrue(index.contains("@tp/commands.Resolution") && !index.contains("PelroTix"), index);

        f.run("lang \"Propositional Logic\"");
        assertTrue(h.existsTopic("commands.PelroTix.prove"));
        assertFalse(h.existsTopic("commands.Resolution"));
    }

    @Test
    void topicRules() throws Exception {
        HelpManager h = f.app.helpMgr;
        AppFixture.onEdt(() -> {
            h.appendTopic("notes", "n", "N", "<p>n</p>");
            h.appendTopic("n", "n.a", "A", "<p>a</p>");
            h.appendTopic("n", "n.b", "B", "<p>b</p>");
            assertThrows(DuplicateTopicException.class, () -> h.appendTopic("notes", "N.A", "A", "x"));
            assertThrows(ParentNotFoundException.class, () -> h.appendTopic("nonsense", "n.c", "C", "x"));
            // removing a topic removes its whole subtree
            h.removeTopic("n");
            assertFalse(h.existsTopic("n") || h.existsTopic("n.a") || h.existsTopic("n.b"));
            assertEquals(0, h.findTopic("notes").getChildCount());
            assertThrows(HelpTopicException.class, () -> h.removeTopic("n.b"));
        });
    }

    @Test
    void moduleHelpApiFindsTheModulePage() throws Exception {
        for (String name : new String[] {"PelroTix", "Resolution"}) {
            PluginHelpAPI api = Modules.help(f, name);
            AppFixture.onEdt(() -> {
                assertTrue(api.existsTopic(name));
                assertTrue(f.app.helpMgr.findTopic("plugins").render().contains(
                        "<a href=\"@tp/plugins." + name + "\">" + name + "</a>"));
                // the parent and the new identifier are both relative to the Modules topic
                api.appendTopic(name, name + ".tips", "Tips", "<p>tips</p>");
                api.appendTopic(name + ".tips", name + ".tips.more", "More", "<p>more</p>");
                assertTrue(api.existsTopic(name + ".tips") && api.existsTopic(name + ".tips.more"));
                api.removeTopic(name + ".tips");
                assertFalse(api.existsTopic(name + ".tips") || api.existsTopic(name + ".tips.more"));
                assertTrue(api.existsTopic(name));
                assertThrows(AccessDeniedTopicException.class, () -> api.appendTopic("notes", "x", "X", "x"));
            });
        }
    }

    @Test
    void helpWindow() throws Exception {
        f.run("lang \"Propositional Logic\"", "help");
        HelpWindow w = newest();
        AppFixture.onEdt(() -> {
            JTree tree = find(w, JTree.class);
            assertEquals(3, tree.getRowCount());
            assertEquals("Command Reference", tree.getPathForRow(0).getLastPathComponent().toString());
            assertEquals("Modules", tree.getPathForRow(1).getLastPathComponent().toString());
            assertEquals("Release Notes", tree.getPathForRow(2).getLastPathComponent().toString());
            // Topics on the root page adds no second root entry to the history
            button(w, TopicsAction.class).doClick();
            assertFalse(button(w, BackAction.class).isEnabled());

            tree.setSelectionRow(2);
            assertTrue(page(w).contains("JalroLor 1.8.1"));
            tree.setSelectionRow(0);
            assertTrue(page(w).contains("The commands of each namespace"));
            assertEquals("commands", selected(w));
            // the namespaces now show below Command Reference
            assertEquals("JalroLor", tree.getPathForRow(1).getLastPathComponent().toString());
            tree.setSelectionRow(1);
            assertTrue(page(w).contains("Namespace JalroLor"));
            w.validate();
            click(w, "@tp/commands.JalroLor.cnf");
            assertEquals("commands.JalroLor.cnf", selected(w));
            assertTrue(page(w).contains("conjunctive normal form"));
            assertFalse(button(w, ForwardAction.class).isEnabled());

            button(w, BackAction.class).doClick();
            assertEquals("commands.JalroLor", selected(w));
            button(w, BackAction.class).doClick();
            assertEquals("commands", selected(w));
            button(w, ForwardAction.class).doClick();
            button(w, ForwardAction.class).doClick();
            assertEquals("commands.JalroLor.cnf", selected(w));
            assertTrue(page(w).contains("conjunctive normal form"));
            assertFalse(button(w, ForwardAction.class).isEnabled());

            button(w, TopicsAction.class).doClick();
            assertEquals("topics", selected(w));
            assertTrue(page(w).contains("Choose a topic"));
            button(w, BackAction.class).doClick();
            assertEquals("commands.JalroLor.cnf", selected(w));
        });
    }

    @Test
    void everyPageRenders() throws Exception {
        AppFixture d;
        AppFixture.settings = "debugMode=true";
        try {
            d = Modules.start();
        } finally {
            AppFixture.settings = "";
        }
        Set<String> seen = new TreeSet<>();
        for (String lang : new String[] {"Propositional Logic", "Predicate Logic", "QBF*"}) {
            d.run("lang \"" + lang + "\"");
            AppFixture.onEdt(() -> {
                for (Object o : d.app.helpMgr.topics.values()) {
                    HelpTopic t = (HelpTopic) o;
                    String text = t.render();
                    assertFalse(text.contains("Error processing template") || text.contains("help file not found")
                            || text.contains("Error reading help file"), t.getName() + ": " + text);
                    seen.add(t.getName().substring(t.getName().lastIndexOf('.') + 1));
                }
            });
        }
        // every command and topic page was registered and rendered
        assertTrue(seen.containsAll(Arrays.asList(("topics commands plugins notes JalroLor PelroTix Resolution"
                + " about version exit cls updateSrcList help lang module symbol const var undecl display axiom"
                + " theorem formula redop nnf cnf dnf dimacsRead dimacsWrite hornRenaming pnf skolpnf unify"
                + " randomFormula qdimacsRead qdimacsWrite qproRead expandForAll qdimacsPreprocess preprocessBench"
                + " cnfstats specLearnTest prove solve").split(" "))), seen.toString());
        assertTrue(d.app.helpMgr.findTopic("notes").render().contains("<a name=\"top\">"));
    }

    /** The help window opened last. */
    static HelpWindow newest() {
        return (HelpWindow) f.app.helpMgr.openWindows.getLast();
    }

    /** The name of the topic selected in the contents tree. */
    static String selected(HelpWindow w) {
        return ((HelpTopic) find(w, JTree.class).getSelectionPath().getLastPathComponent()).getName();
    }

    /** The text the page view shows. */
    static String page(HelpWindow w) throws Exception {
        Document doc = find(w, HelpPane.class).getDocument();
        return doc.getText(0, doc.getLength());
    }

    /** The toolbar button of the given action. */
    static JButton button(HelpWindow w, Class<?> action) {
        for (Component c : find(w, javax.swing.JToolBar.class).getComponents()) {
            if (action.isInstance(((JButton) c).getAction())) {
                return (JButton) c;
            }
        }
        throw new AssertionError(action);
    }

    /** Clicks the link with the given address in the page view. */
    static void click(HelpWindow w, String href) throws Exception {
        HelpPane pane = find(w, HelpPane.class);
        for (HTMLDocument.Iterator it = ((HTMLDocument) pane.getDocument()).getIterator(HTML.Tag.A);
                it.isValid(); it.next()) {
            if (href.equals(it.getAttributes().getAttribute(HTML.Attribute.HREF))) {
                Rectangle r = pane.modelToView2D(it.getStartOffset() + 1).getBounds();
                pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0,
                        r.x, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
                return;
            }
        }
        throw new AssertionError(href);
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
