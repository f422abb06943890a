/*
 * Checks that the settings survive an exit and that unreadable stored values fall back to
 * defaults. One AppFixture, started once, is shared by both tests. Each test builds a fresh
 * SettingsManager over the same app, so the values it sees come from the properties file in the
 * fixture's home folder rather than from the manager already in use.
 */
package jalrolor.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/**
 * The settings kept in the home folder.
 */
class SettingsManagerTest {
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
    }

    @Test
    void exitStoresTheSettingsForTheNextStart() throws Exception {
        f.app.settingsMgr.setFontSize(17);
        f.app.settingsMgr.setLastPlugin("Predicate Logic", "Resolution");
        // The exit command echoes itself and then prints a new prompt; the stored values are
        // expected to be written as part of it.
        assertEquals("exit\n(JalroLor): \n", f.run("exit"));
        assertFalse(f.app.ioMgr.getMainWindow().isDisplayable());
        // A new manager rereads the file, so its values show what exit stored and not what the
        // running manager still holds.
        SettingsManager next = new SettingsManager(f.app);
        assertEquals(17, next.getFontSize());
        assertEquals("Resolution", next.getLastPlugin("Predicate Logic"));
        // A language with no plugin ever set yields an empty result instead of failing.
        assertEquals("", next.getLastPlugin("QBF"));
    }

    @Test
    void badValuesFallBackToTheDefaults() throws Exception {
        // Each entry is unreadable: a word where a number or a boolean is expected, or a file
        // under a folder that does not exist.
        Files.writeString(f.home.resolve(".jalrolor.properties"), "fontSize=big\nlastAutodecl=5\n"
                + "frameMainMaximized=yes\nlastFile=" + new File(f.home.toFile(), "gone/x.spec").getPath() + "\n");
        SettingsManager s = new SettingsManager(f.app);
        // 12 is the default font size that replaces the unparsable "big".
        assertEquals(12, s.getFontSize());
        assertEquals(1, s.getLastAutodeclEnabled());
        assertFalse(s.isFrameMainMaximized());
        // Only the parent folder is checked, since the stored folder is missing and some existing
        // directory must take its place.
        assertTrue(s.getLastFile().getParentFile().isDirectory());
        // The file has no language entry, so the default language is returned.
        assertEquals("Propositional Logic", s.getLastLanguage());
    }
}
