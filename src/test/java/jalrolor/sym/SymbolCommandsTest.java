package jalrolor.sym;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/**
 * The symbol command in every language, and formulas with the truth values stored through the
 * axiom and theorem commands.
 */
class SymbolCommandsTest {
    /**
     * The fixture is shared, so each test first sets the language it needs.
     */
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
    }

    /** symbol lists sorted without case, symbol x describes or reports, symbol * adds system ones. */
    @Test
    void symbolCommandInEveryLanguage() throws Exception {
        // Each case gives the language, a command that introduces alpha and Beta, and the
        // description of alpha.
        String[][] cases = {
            {"Propositional Logic", "axiom s1 : Beta or alpha", "alpha is used as atomic symbol."},
            {"QBF*", "axiom s1 : exists y . Beta or alpha or y",
                "alpha is used as propositional variable symbol."},
            {"Predicate Logic", "const Beta : type  alpha : Beta",
                "alpha is declared as constant symbol of type Beta."},
        };
        for (String[] c : cases) {
            f.run("lang \"" + c[0] + "\"", c[1]);
            String list = f.run("symbol");
            // Sorting ignores case, so alpha precedes Beta even though 'B' sorts before 'a' by
            // code point.
            assertTrue(list.indexOf("\nalpha : ") < list.indexOf("\nBeta : "), c[0] + ": " + list);
            // System symbols and bound variables are left out.
            assertTrue(list.indexOf("\nalpha : ") > 0 && !list.contains("bool") && !list.contains("\ny : "),
                c[0] + ": " + list);
            assertTrue(f.run("symbol *").contains("\nbool : TYPE\n"), c[0]);
            assertTrue(f.run("symbol alpha").contains(" " + c[2]), c[0]);
            assertTrue(f.run("symbol x").contains("Symbol unknown"), c[0]);
        }
    }

    /** true and false in axioms of Propositional Logic and QBF*, true in a Predicate Logic theorem. */
    @Test
    void truthValuesInFormulas() throws Exception {
        for (String lang : new String[] {"Propositional Logic", "QBF*"}) {
            f.run("lang \"" + lang + "\"");
            // run returns the combined output of all its commands.
            String out = f.run("axiom a1 : true", "axiom a2 : p and not false", "axiom");
            assertTrue(out.contains("a1 : AXIOM true\na2 : AXIOM p \u2227 \u00acfalse"), lang + ": " + out);
            // A new specification resets the symbols; the truth values must not be left over.
            AppFixture.onEdt(() -> f.app.langMgr.parse("axiom b : q"));
            out = f.run("symbol");
            // p came from the earlier axioms and must be gone after the new parse.
            assertTrue(out.contains("\nq : ") && !out.contains("p : "), lang + ": " + out);
        }
        f.run("lang \"Predicate Logic\"");
        String out = f.run("theorem t : true", "theorem");
        assertTrue(out.contains("t : THEOREM(-) true"), out);
    }
}
