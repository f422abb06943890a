/*
 * Checks switching the specification language, parsing a whole specification in each language, and
 * the formula commands that all three languages share. One application is started once in start
 * and kept in the static field f for every test. f.run feeds commands in order and returns their
 * combined output, and f.line gives one command's output for a single-line comparison. Language
 * and autodecl state carry over between tests, so each test selects its language before anything
 * else.
 */
package jalrolor.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;
import jalrolor.parser.SemanticErrorException;
import jalrolor.parser.SyntaxErrorException;

/** The lang command, parsing a specification, and the formula commands every language has. */
class LanguageCommandsTest {
    /**
     * The order matters: specificationIsParsedInEachLanguage pairs entry i with row i of its specs
     * table. Each name is passed to the lang command in quotes.
     */
    static final String[] LANGS = {"Propositional Logic", "Predicate Logic", "QBF*"};
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
    }


    @Test
    void langListsSwitchesAndSetsAutodecl() throws Exception {
        // Selecting Propositional Logic first makes the header of the argument-less listing known,
        // whatever language an earlier test left active.
        String out = f.run("lang \"Propositional Logic\"", "lang");
        assertTrue(out.contains("(current: Propositional Logic - autodecl: always active)"), out);
        assertTrue(out.contains("List of available Languages\n\nPredicate Logic\nPropositional Logic\nQBF*\n"), out);
        // the new language's commands come, the old one's go
        assertEquals("Current Language: Predicate Logic - autodecl: on", f.line("lang \"Predicate Logic\""));
        // skolpnf succeeding shows that Predicate Logic's commands were registered, and the next
        // line shows that Propositional Logic's hornRenaming was removed.
        assertEquals("s(c)", f.line("skolpnf s(c)"));
        assertEquals("Error processing command: unknown command hornRenaming", f.line("hornRenaming a"));
        assertEquals("Current Language: Predicate Logic - autodecl: off", f.line("lang \"Predicate Logic\" autodecl = off"));
        // With autodecl off, the undeclared symbol zz is refused instead of being declared.
        assertEquals("Error: Unknown symbol zz.", f.line("display zz(c)"));
        // An unknown name leaves the current language unchanged, as the next assertion checks.
        assertEquals("Error: unknown specification language: Nonsense.", f.line("lang \"Nonsense\""));
        assertEquals("Predicate Logic", f.app.langMgr.getCurrentLanguage());
        // autodecl is switched back on because the other tests share f.
        f.run("lang \"Predicate Logic\" autodecl = on");
        // Language names are matched regardless of case, and Propositional Logic always reports
        // autodecl as always active.
        assertEquals("Current Language: Propositional Logic - autodecl: always active", f.line("lang \"propositional LOGIC\""));
        assertEquals("Error processing command: unknown command skolpnf", f.line("skolpnf a"));
    }

    @Test
    void specificationIsParsedInEachLanguage() throws Exception {
        // Each row holds the specification text, an expected axiom line and an expected theorem
        // line, in LANGS order. The first row shows that a '%' line is skipped and that an
        // indented "B : not p" continues the axiom block.
        String[][] specs = {
            {"% comment\naxiom A : p or q\n  B : not p\ntheorem T : q", "A : AXIOM p ∨ q\nB : AXIOM ¬p", "T : THEOREM(-) q"},
            {"const T : type\nconst p : pred [T]\naxiom A : forall x : T . p(x)\ntheorem T1 : exists y : T . p(y)",
                "A : AXIOM ∀x:T. p(x)", "T1 : THEOREM(-) ∃y:T. p(y)"},
            {"axiom A : forall x . exists y . x or y\ntheorem T1 : exists z . z", "A : AXIOM ∀x. ∃y. x ∨ y", "T1 : THEOREM(-) ∃z. z"}};
        for (int i = 0; i < LANGS.length; i++) {
            String[] spec = specs[i];
            // Axiom Z is added first so the check below can show that parsing the specification
            // discarded it.
            f.run("lang \"" + LANGS[i] + "\"", "axiom Z : z");
            // Parsing goes through AppFixture.onEdt, so it runs on the Swing event thread.
            AppFixture.onEdt(() -> f.app.langMgr.parse(spec[0]));
            String out = f.run("axiom", "theorem");
            // the specification replaces what the language held
            assertTrue(out.contains(spec[1]) && out.contains(spec[2]) && !out.contains("Z : AXIOM"), out);
            // One identifier used for an axiom and a theorem counts as a duplicate, so the names
            // share one namespace.
            SemanticErrorException s = assertThrows(SemanticErrorException.class,
                    () -> AppFixture.onEdt(() -> f.app.langMgr.parse("axiom A : a\ntheorem A : b")));
            assertEquals("Duplicate formula identifier: A", s.getMessage());
            SyntaxErrorException e = assertThrows(SyntaxErrorException.class,
                    () -> AppFixture.onEdt(() -> f.app.langMgr.parse("axiom A : a\n  theorem T : b or ) c")));
            assertEquals("unexpected token: ) at 2:20", e.getMessage() + " at " + e.getLine() + ":" + e.getColumn());
        }
    }

    @Test
    void formulaCommandsInEveryLanguage() throws Exception {
        for (String lang : LANGS) {
            f.run("lang \"" + lang + "\"");
            // Input syntax and printed symbols are identical in every language; passing lang as
            // the message names the failing language.
            assertEquals("a ⇒ b", f.line("display a implies b"), lang);
            assertEquals("A1 : AXIOM p ∨ q", f.line("axiom A1 : p or q"));
            assertTrue(f.run("axiom").contains("List of known axioms\n\nA1 : AXIOM p ∨ q\n"), lang);
            // The echo prints plain THEOREM, while the listing marks the unproven theorem
            // THEOREM(-).
            assertEquals("T1 : THEOREM p ⇒ p", f.line("theorem T1 : p => p"));
            assertTrue(f.run("theorem").contains("List of known theorems\n\nT1 : THEOREM(-) p ⇒ p\n"), lang);
            assertEquals("p ∨ q", f.line("formula A1"));
            assertEquals("Error processing command: unknown formula X", f.line("formula X"));
            // A bracketed "formula A1" hands the stored formula to cnf as its argument.
            assertEquals("p ∨ q", f.line("cnf (formula A1)"));
            // nnf removes the implication: p ⇒ p becomes ¬p ∨ p.
            assertEquals("¬p ∨ p", f.line("nnf (formula T1)"));
        }
    }
}
