/*
 * Checks the Resolution module's prove command with its -l time limit, -m methods and -v options,
 * its answer substitution, and cancelling a running proof. DECLS switch to Predicate Logic,
 * activate Resolution and declare T, p, q, a and b. Most tests share f; endless builds a separate
 * application whose axioms make the search for p(b) never end. answerPrintsSubstitution adds an
 * axiom on q to f, and no other test uses q.
 */
package jalrolor.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** The Resolution module (Predicate Logic): prove with its options, and Stop. */
class ResolutionTest {
    static final String[] DECLS = {"lang \"Predicate Logic\"", "module \"Resolution\"",
        "const T : type", "const p, q : pred [T]", "const a, b : T"};
    /**
     * Negating the goal gives clauses {p(x)} and {¬p(a)}, which resolve to the empty clause in one
     * step.
     */
    static final String GOAL = "(forall x : T . p(x)) => p(a)";
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = Modules.start(DECLS);
    }

    /** An application whose axioms give an endless search for p(b). */
    private static AppFixture endless() throws Exception {
        AppFixture g = Modules.start(DECLS);
        // From p(a) and p(x) ⇒ p(f(x)) the search derives p(f(a)), p(f(f(a))) and so on without
        // end, and never p(b).
        g.run("const f : [T -> T]", "axiom R0 : p(a)", "axiom R1 : forall x : T . p(x) => p(f(x))");
        return g;
    }

    @Test
    void proveFindsProofOrNone() throws Exception {
        String out = f.run("prove " + GOAL);
        assertTrue(out.contains("Proof (Resolution)\n\nComputation Results\n\nProof found."), out);
        out = f.run("prove p(b)");
        // No axiom mentions b, so the search runs out of steps without a proof.
        assertTrue(out.contains("No proof was found.\n"), out);
        assertFalse(out.contains("Proof found."), out);
        // a goal that does not typecheck is reported and not proved
        out = f.run("prove p(a, a)");
        // p was declared with one argument, so the typecheck fails before any search.
        assertTrue(out.contains("Error: Too many arguments specified for p."), out);
        assertFalse(out.contains("Computation Results"), out);
    }

    @Test
    void timeLimitEndsTheSearch() throws Exception {
        // -l=1 sets a one-second limit, which gives a different message from an exhausted search.
        String out = endless().run("prove -l=1 p(b)");
        assertTrue(out.contains("Time Limit exceeded without finding a proof.\nTry increasing the Time Limit."), out);
        assertFalse(out.contains("No proof was found."), out);
    }

    @Test
    void methodsOption() throws Exception {
        // Compared with the default lists checked in verbosePrintsNumberedProof, sos=off moves
        // SetOfSupport to Disabled and sub=on adds Subsumption. Each name is followed by a space.
        String out = f.run("prove -v -m: sos=off sub=on " + GOAL);
        assertTrue(out.contains("Enabled: URResolution OrderedHyperResolution Subsumption \n"
                + "Disabled: SetOfSupport UnitResolution BinaryResolution \n"), out);
        assertTrue(out.contains("Proof found."), out);
        out = f.run("prove -m: sos=off p(b)");
        // When the methods aren't the defaults, a failed search adds a hint about them.
        assertTrue(out.contains("No proof was found.\nIt appears that you are not using the default method"), out);
        out = f.run("prove -m: foo=on " + GOAL);
        assertTrue(out.contains("Error: Unknown method \"foo\""), out);
        assertFalse(out.contains("Computation Results"), out);
    }

    @Test
    void answerPrintsSubstitution() throws Exception {
        // x←a is the binding that makes q(x) match the axiom q(a).
        String out = f.run("axiom A : q(a)", "prove exists x : T . q(x)");
        assertTrue(out.contains("Satisfying Variable Assignment found:\n\n x←a\n"), out);
    }

    @Test
    void verbosePrintsNumberedProof() throws Exception {
        String out = f.run("prove -v " + GOAL);
        assertTrue(out.contains("Enabled: SetOfSupport URResolution OrderedHyperResolution \n"), out);
        // Without -l the limit is 300 seconds.
        assertTrue(out.contains("Time Limit: 300 sec."), out);
        // [1] is the negated goal and [2] the universal premise; their resolvent is the empty
        // clause.
        assertTrue(out.contains("Proof\n\n[1] Premise: {¬p(a)}\n[2] Premise: {p(x)}\n"
                + "[3] Resolvent of [1] [2]: {}\n"), out);
    }

    @Test
    void stopCancelsRunningProve() throws Exception {
        AppFixture g = endless();
        // Only output written after this mark is read at the end.
        int mark = g.output().getLength();
        long start = System.currentTimeMillis();
        // Typing and pressing Enter runs prove on its own thread, so the test can interrupt it;
        // the sleep lets the search get going first.
        Modules.enter(g, "prove p(b)");
        Thread.sleep(500);
        g.app.ioMgr.interruptOutput(); // what the Stop button does
        g.awaitIdle();
        // A cancelled search returns long before 20 seconds, while an endless one would not.
        assertTrue(System.currentTimeMillis() - start < 20000, "prove was not cancelled");
        // A second prove shows the application still works after the cancel; p(f(a)) follows from
        // R0 and R1.
        Modules.enter(g, "prove p(f(a))");
        g.awaitIdle();
        String[] out = new String[1];
        // Document text is read on the event thread, from the mark to the end.
        AppFixture.onEdt(() -> out[0] = g.output().getText(mark, g.output().getLength() - mark));
        assertTrue(out[0].contains("Proof found."), out[0]);
        // The cancelled search printed neither the time-limit message nor the no-proof message.
        assertFalse(out[0].contains("Time Limit") || out[0].contains("No proof"), out[0]);
    }
}
