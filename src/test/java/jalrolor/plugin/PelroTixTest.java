/*
 * Checks the Davis-Putnam module's prove and solve commands and their -v and -a options. Most
 * tests share one application started with PelroTix active and no axioms. axiomsAndProvenTheorems
 * builds its own application, because its axioms would otherwise change the shared one's results.
 * components counts the Swing components embedded in the output pane, which is how a drawn proof
 * tree is detected.
 */
package jalrolor.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** The PelroTix module (Davis-Putnam, Propositional Logic): prove and solve. */
class PelroTixTest {
    /**
     * Holds no axioms, so each prove or solve depends only on its own formula.
     */
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = Modules.start("module \"PelroTix\"");
    }

    @Test
    void proveFindsProofOrCounterexample() throws Exception {
        // p ∨ ¬p is valid, while p ⇒ q is falsified by p = T, q = F.
        String out = f.run("prove p \\/ ~p");
        assertTrue(out.contains("Proof (Davis-Putnam)\n\nComputation Results\n\nProof found."), out);
        out = f.run("prove p => q");
        assertTrue(out.contains("Counterexample found:"), out);
        assertTrue(out.contains("p = T\n") && out.contains("q = F\n"), out);
        assertFalse(out.contains("Proof found."), out);
    }

    @Test
    void axiomsAndProvenTheorems() throws Exception {
        // A separate application is used because the axioms p ⇒ q and p would, for example, make
        // the shared test's "prove p => q" succeed.
        AppFixture g = Modules.start("module \"PelroTix\"", "axiom a1 : p => q", "axiom a2 : p",
                "theorem t1 : r \\/ ~r", "theorem t2 : r => s");
        // q follows from the axioms p ⇒ q and p.
        assertTrue(g.run("prove q").contains("Proof found."));
        // prove accepts a theorem name: t1 is valid, and t2 is refuted by r = T, s = F.
        String out = g.run("prove t1", "prove t2");
        assertTrue(out.contains("Proof found.") && out.contains("Counterexample found:"), out);
        out = g.run("theorem");
        // A proved theorem is listed with ✓, while an unproved one keeps (-).
        assertTrue(out.contains("t1 : THEOREM(✓) r ∨ ¬r"), out);
        assertTrue(out.contains("t2 : THEOREM(-) r ⇒ s"), out);
    }

    @Test
    void solveFindsAssignmentOrUnsatisfiability() throws Exception {
        String out = f.run("solve p /\\ ~q");
        assertTrue(out.contains("Solving (Davis-Putnam)\n\nComputation Results\n\nSatisfying Assignment found:"), out);
        assertTrue(out.contains("p = T\n") && out.contains("q = F\n"), out);
        out = f.run("solve p /\\ ~p");
        assertTrue(out.contains("Proof for Unsatisfiability found."), out);
        assertFalse(out.contains("Satisfying"), out);
    }

    @Test
    void verboseShowsClausesAndProofTree() throws Exception {
        assertFalse(f.run("prove p \\/ ~p").contains("Initial Clause Set"));
        // The count is taken first because the shared pane may already hold trees from earlier
        // tests.
        int trees = components();
        String out = f.run("prove -v p \\/ ~p");
        // Negating p ∨ ¬p gives the unit clauses {¬p} and {p}.
        assertTrue(out.contains("Initial Clause Set\n\n") && out.contains("{¬p}\n"), out);
        assertTrue(out.contains("Proof found.\n\nProof Tree"), out);
        assertTrue(components() > trees, "proof tree drawn in the output pane");
    }

    @Test
    void allExploresEveryBranch() throws Exception {
        // (p ∨ q) ∧ (¬p ∨ ¬q) has exactly two models, p = T, q = F and p = F, q = T. Without -a
        // one is reported, and with -a both are.
        String one = f.run("solve (p \\/ q) /\\ (~p \\/ ~q)");
        String all = f.run("solve -a (p \\/ q) /\\ (~p \\/ ~q)");
        // Splitting with limit -1 keeps trailing empty strings, so pieces − 1 equals the number of
        // occurrences even when the phrase ends the text.
        assertEquals(1, one.split("Satisfying Assignment found:", -1).length - 1, one);
        assertEquals(2, all.split("Satisfying Assignment found:", -1).length - 1, all);
        assertTrue(all.contains("p = T\n") && all.contains("p = F\n"), all);
    }

    /** Counts the components (drawn trees) embedded in the output pane. */
    private static int components() throws Exception {
        // A one-element array lets the lambda running on the event thread pass back the count.
        int[] n = {0};
        AppFixture.onEdt(() -> {
            ElementIterator it = new ElementIterator(f.output());
            for (Element e = it.first(); e != null; e = it.next()) {
                // Only elements that embed a component carry one in their attributes; for text
                // elements the lookup returns null.
                if (StyleConstants.getComponent(e.getAttributes()) != null) {
                    n[0]++;
                }
            }
        });
        return n[0];
    }
}
