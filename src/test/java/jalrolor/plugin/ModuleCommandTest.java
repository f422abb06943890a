/*
 * Checks the module command, how module namespaces follow language changes, that the module API
 * leaves the language unchanged when a call fails, and each module's about text. Each test starts
 * its own application through Modules.start, which registers PelroTix and Resolution, so the
 * active module and remembered settings don't pass from one test to the next. JalroLor is the
 * application's own namespace, active when no module has been chosen.
 */
package jalrolor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** The module command, module namespaces across language changes and each module's about. */
class ModuleCommandTest {

    @Test
    void moduleListsActivatesAndRefuses() throws Exception {
        AppFixture f = Modules.start();
        // Without an argument, module lists only the modules usable in the current language;
        // Resolution belongs to Predicate Logic and is missing here.
        String out = f.run("module");
        assertTrue(out.contains("Showing Modules (active: JalroLor)"), out);
        assertTrue(out.contains("current language\n\nJalroLor\nPelroTix\n"), out);
        assertFalse(out.contains("Resolution"), out);

        out = f.run("module \"PelroTix\"");
        assertTrue(out.contains(" Active Module: PelroTix\n(PelroTix):"), out);
        assertEquals("PelroTix", f.app.cmdMgr.getCurrentNamespace());
        // The chosen module is remembered per language in settings, and a later language switch
        // restores it.
        assertEquals("PelroTix", f.app.settingsMgr.getLastPlugin("Propositional Logic"));

        // Both failures leave the active module and the remembered setting as PelroTix, as the
        // last two assertions check.
        out = f.run("module \"Nonsense\"", "module \"Resolution\"");
        assertTrue(out.contains("Error: module Nonsense not found"), out);
        assertTrue(out.contains("Error: module Resolution is not available for the current language"), out);
        assertEquals("PelroTix", f.app.pluginMgr.getActivePlugin());
        assertEquals("PelroTix", f.app.settingsMgr.getLastPlugin("Propositional Logic"));
    }

    @Test
    void languageChangeSwitchesModuleNamespaces() throws Exception {
        // PelroTix is remembered for Propositional Logic only, so in Predicate Logic the namespace
        // falls back to JalroLor.
        AppFixture f = Modules.start("module \"PelroTix\"", "lang \"Predicate Logic\"");
        // nothing remembered for Predicate Logic: no module, PelroTix's namespace is disabled
        assertEquals("JalroLor", f.app.cmdMgr.getCurrentNamespace());
        // A qualified Namespace.command call reaches a module directly: PelroTix's namespace is
        // disabled outside its language, and Resolution's about runs even though Resolution isn't
        // the active module.
        String out = f.run("PelroTix.about", "Resolution.about");
        assertTrue(out.contains("namespace PelroTix is currently not available"), out);
        assertTrue(out.contains("About Resolution 1.1"), out);

        // Resolution is now remembered for Predicate Logic, so each switch restores that
        // language's module and disables the other module's namespace.
        f.run("module \"Resolution\"", "lang \"Propositional Logic\"");
        assertEquals("PelroTix", f.app.cmdMgr.getCurrentNamespace());
        out = f.run("Resolution.about");
        assertTrue(out.contains("namespace Resolution is currently not available"), out);
        f.run("lang \"Predicate Logic\"");
        assertEquals("Resolution", f.app.cmdMgr.getCurrentNamespace());
    }

    @Test
    void moduleApiRestoresTheLanguageWhenItFails() throws Exception {
        AppFixture f = Modules.start();
        // Modules.help returns the registered container, and the cast gives access to parseCmd,
        // parseRule and registerCmd.
        PluginContainer res = (PluginContainer) Modules.help(f, "Resolution");
        // Each failing call is followed by a check that the current language is still
        // Propositional Logic, so a call must leave the language as it was even when it throws.
        AppFixture.onEdt(() -> assertThrows(jalrolor.cmd.CommandException.class, () -> res.parseCmd("nosuchcmd")));
        assertEquals("Propositional Logic", f.app.langMgr.getCurrentLanguage());
        AppFixture.onEdt(() -> assertThrows(jalrolor.parser.ParseErrorException.class, () -> res.parseRule("formula", "p(")));
        assertEquals("Propositional Logic", f.app.langMgr.getCurrentLanguage());
        AppFixture.onEdt(() -> assertThrows(jalrolor.cmd.CommandException.class,
                () -> res.registerCmd("about", "about", false, e -> null)));
        assertEquals("Propositional Logic", f.app.langMgr.getCurrentLanguage());
    }

    @Test
    void aboutInEachModuleNamespace() throws Exception {
        AppFixture f = Modules.start();
        // In a module namespace, about prints that module's title, summary and description.
        String out = f.run("module \"PelroTix\"", "about");
        assertTrue(out.contains(" About PelroTix..."), out);
        assertTrue(out.contains("About PelroTix 1.1\n\nDavis-Putnam decision procedure\n\n"
                + "Sample implementation of the Davis-Putnam decision procedure"), out);
        out = f.run("lang \"Predicate Logic\"", "module \"Resolution\"", "about");
        assertTrue(out.contains("About Resolution 1.1\n\nResolution method for predicate logic\n\n"
                + "Implementation of the resolution method for predicate logic."), out);
        // Back in JalroLor, about gives the application's text and no module's.
        out = f.run("module \"JalroLor\"", "about");
        assertTrue(out.contains("About JalroLor Version"), out);
        assertFalse(out.contains("About Resolution"), out);
    }
}
