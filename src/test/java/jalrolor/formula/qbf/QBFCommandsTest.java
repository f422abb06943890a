/*
 * Tests the QBF* commands end to end through one application fixture started with debugMode=true.
 * Most tests run command lines and compare printed lines or formulas stored by name, while some
 * call the formula manager directly to build clause sets and expand universals. Where truth must
 * be preserved, clause sets are written as QDIMACS and passed to the external depqbf program,
 * whose exit code gives the answer. The preprocessing and benchmark tests also need depqbf, and
 * the circuit test needs picosat on the path. The static fixture and manager are shared by all
 * tests, so formulas stored by name persist between them.
 */
package jalrolor.formula.qbf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.formula.FormulaException;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.io.AppFixture;
import jalrolor.sym.qbf.QBFUnivVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/** The commands of QBF*: normal forms, random formulas, expansion, file formats, preprocessing. */
class QBFCommandsTest {
    static AppFixture f;
    /**
     * The QBF* formula manager, cast once in start so tests can parse, query and export without
     * going through commands.
     */
    static QBFFormulaManager m;
    /** True (depqbf 10); the bounded preprocessing stops at the size bound, the unbounded one solves it. */
    static final String TRUE_QDIMACS = "p cnf 8 20\ne 1 2 0\na 3 0\ne 4 5 6 7 8 0\n-5 -4 -7 0\n4 8 0\n"
            + "-6 1 -8 0\n3 1 -5 0\n-7 1 -3 0\n-7 -4 5 0\n-6 5 -1 0\n-5 -1 -6 0\n-5 2 -8 0\n1 -6 7 0\n7 2 0\n"
            + "8 -5 0\n1 -5 -2 0\n-4 2 3 0\n2 4 -7 0\n-6 -4 0\n-1 6 2 0\n1 6 7 0\n-5 -6 -2 0\n5 -8 1 0\n";
    /** False (depqbf 20), solved in two steps. */
    static final String FALSE_QDIMACS = "p cnf 5 9\na 1 0\ne 2 3 4 5 0\n-1 -2 5 0\n2 5 0\n-2 4 3 0\n"
            + "-1 -2 0\n3 -2 0\n3 -1 -5 0\n-4 -3 0\n4 -3 -5 0\n1 4 0\n";

    @BeforeAll
    static void start() throws Exception {
        // The settings text applies only to this start; the finally resets it, even when start
        // throws, so fixtures started afterwards get empty settings.
        AppFixture.settings = "debugMode=true\n";
        try {
            f = AppFixture.start();
        } finally {
            AppFixture.settings = "";
        }
        f.run("lang \"QBF*\"");
        // getCurrentFrmMgr follows the language chosen on the line before, so the cast holds only
        // after the lang command.
        m = (QBFFormulaManager) f.app.langMgr.getCurrentFrmMgr();
    }

    static File file(String name, String text) throws Exception {
        // Writes the text into the fixture's home folder and returns the file, so command lines
        // and depqbf can refer to it.
        File file = new File(f.home.toFile(), name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Runs depqbf on the QDIMACS file: 10 true, 20 false. */
    static int depqbf(File file) throws Exception {
        // Merging stderr into stdout and draining it before waitFor keeps the process from
        // blocking on a full pipe; only the exit code is returned.
        Process p = new ProcessBuilder("depqbf", file.getPath()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        return p.waitFor();
    }

    static File write(QCNFClauseSet q, String name) throws Exception {
        File file = new File(f.home.toFile(), name);
        // try-with-resources closes the writer, flushing it, before depqbf reads the file.
        try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
            m.exportQDimacs(q, w, false);
        }
        return file;
    }

    static QCNFClauseSet qcnf(String formula) throws Exception {
        // Parses the text in QBF* syntax and converts it to a quantified clause set without
        // storing it under a name.
        return m.toCNFClauseSet(m.parseFormula(formula));
    }

    static QBFUnivVarSymbol univ(QCNFClauseSet q, String name) {
        // Scans the quantifier prefix for the name; the cast fails with ClassCastException if that
        // variable is not universal, and null means the name is absent.
        for (Iterator<?> it = q.prefixListIterator(); it.hasNext();) {
            QBFVariableSymbol s = (QBFVariableSymbol) it.next();
            if (s.getName().equals(name)) {
                return (QBFUnivVarSymbol) s;
            }
        }
        return null;
    }

    @Test
    void normalForms() throws Exception {
        // The leading blank lets the same formula follow each command name; redop, nnf, pnf and
        // cnf all print the same clause form here, while only dnf multiplies it out.
        String g = " forall x . exists y . (x <=> not y)";
        assertEquals("∀x. ∃y. (¬x ∨ ¬y) ∧ (y ∨ x)", f.line("redop" + g));
        assertEquals("∀x. ∃y. (¬x ∨ ¬y) ∧ (y ∨ x)", f.line("nnf" + g));
        assertEquals("∀x. ∃y. (¬x ∨ ¬y) ∧ (y ∨ x)", f.line("pnf" + g));
        assertEquals("∀x. ∃y. (¬x ∨ ¬y) ∧ (y ∨ x)", f.line("cnf" + g));
        assertEquals("∀x. ∃y. ¬x ∧ y ∨ ¬x ∧ x ∨ ¬y ∧ y ∨ ¬y ∧ x", f.line("dnf" + g));
    }

    @Test
    void hornRenaming() throws Exception {
        // The clause a ∨ b has two positive literals; inverting b turns both clauses into ¬a ∨ ¬b'
        // and a ∨ ¬b', each with at most one positive literal.
        assertTrue(f.run("hornRenaming (not a or b) and (a or b)").contains(
                " This formula is Horn-renamable.\n A possible renaming is to invert the following variables: {b}\n"));
        assertEquals("This formula is already Horn. No renaming is needed.", f.line("hornRenaming not a or b"));
        // All four sign combinations of a and b appear, so every renaming leaves some clause with
        // two positive literals.
        assertEquals("Error: This formula is not Horn-renamable.",
                f.line("hornRenaming (a or b) and (not a or not b) and (a or not b) and (not a or b)"));
    }

    @Test
    void cnfstats() throws Exception {
        // Clauses x ∨ y and ¬y have sizes 2 and 1, giving average 1.50 and maximum 2; x is
        // universal and y existential, in two blocks.
        assertTrue(f.run("cnfstats forall x . exists y . (x or y) and not y").contains("Formula Statistics\n\nClauses: 2\n"
                + "Clause Size (avg/max): 1.50/2\nVariables (total/ex/univ/free): 2/1/1/0\nQuantifier Blocks: 2"));
    }

    @Test
    void randomFormula() throws Exception {
        // the generator gives up now and then after too many rejected draws: a few runs may be needed
        String out = "";
        // At most five attempts, stopping at the first output that reports Done.
        for (int i = 0; i < 5 && !out.contains("Done."); i++) {
            // The checks below confirm the result as 10 Horn clauses of 3 literals each (-h) over
            // three quantifier blocks of two variables.
            out = f.run("randomFormula -h 3 2 10 3 R");
        }
        assertTrue(out.contains(" Generating Random Formula... Done."), out);
        QCNFClauseSet q = m.toCNFClauseSet(m.queryFormula("R"));
        assertEquals(10, q.size());
        for (CNFClause c : q) {
            int positive = 0;
            for (CNFLiteral l : c) {
                positive += l.isPositive() ? 1 : 0;
            }
            assertTrue(c.size() == 3 && positive <= 1, c.toString());
        }
        // exists block 0, forall block 1, exists block 2, two variables each
        for (Iterator<?> it = q.prefixListIterator(); it.hasNext();) {
            QBFVariableSymbol s = (QBFVariableSymbol) it.next();
            assertTrue(s.getName().matches(s instanceof QBFUnivVarSymbol ? "x_1_[01]" : "y_[02]_[01]"), s.getName());
        }
        // Neither rejected call stores a formula, so Q stays undefined afterwards.
        assertEquals(" Generating Random Formula... Error: Invalid Parameters.", f.run("randomFormula 0 2 10 3 Q").split("\n")[1]);
        assertEquals(" Generating Random Formula... Error: Invalid Parameters.", f.run("randomFormula 3 2 10 1 Q").split("\n")[1]);
        assertEquals(null, m.queryFormula("Q"));
    }

    @Test
    void expandForAll() throws Exception {
        // Expanding x copies y as y_2: the instance x=false leaves y from x ∨ y, the instance
        // x=true leaves ¬y_2 from ¬x ∨ ¬y.
        assertEquals("∃y. ∃y_2. y ∧ ¬y_2", f.line("expandForAll x forall x . exists y . (x or y) and (not x or not y)"));
        // y is existential, so expanding it is refused with an error instead of a result.
        assertEquals("Error processing command: y is not a uniquely named universally quantified variable",
                f.line("expandForAll y forall x . exists y . (x or y) and (not x or not y)"));
    }

    @Test
    void expansionRules() throws Exception {
        // only the existentials inside the scope of x get a copy, placed beside the original;
        // satisfied clauses drop out, the literal of x goes
        assertEquals("∃a. ∃y. ∃y_2. (a ∨ y) ∧ ¬y_2 ∧ (¬a ∨ y) ∧ (¬a ∨ y_2)", f.line(
                "expandForAll x exists a . forall x . exists y . (a or x or y) and (not x or not y) and (not a or y)"));
        // tautologies and repeats are not added, an empty instance leaves the empty clause
        assertEquals("∃y. ∃y_2. y_2", f.line("expandForAll x forall x . exists y . (x or y or not y) and (not x or y)"));
        // a ∨ x and a ∨ ¬x both reduce to a, which is kept once; y ∨ a has no literal of x and is
        // copied as y_2 ∨ a.
        assertEquals("∃a. ∃y. ∃y_2. a ∧ (y ∨ a) ∧ (y_2 ∨ a)",
                f.line("expandForAll x exists a . forall x . exists y . (a or x) and (a or not x) and (y or a)"));
        // The instance x=false empties the clause x, so the whole formula becomes false.
        assertEquals("false", f.line("expandForAll x forall x . exists y . x and y"));
        // z is not in the prefix of this clause set, so expandUniversal throws rather than
        // returning a result.
        QCNFClauseSet notInPrefix = qcnf("forall x . exists y . x or y");
        assertThrows(FormulaException.class, () -> m.expandManager.expandUniversal(notInPrefix,
                Set.of(new QBFUnivVarSymbol("z")), true, notInPrefix.getReferencedSymbolNames(), null));

        // an abbreviation y1 for the shared outer part a or b, defined before x; the truth value stays
        String g = "exists a, b . forall x . exists y . (a or b or y) and (a or b or not y) and (not x or y) and (x or not y)";
        // The first case adds one clause over a and b and stays true (exit code 10); the second
        // adds three and is false (exit code 20).
        String[][] cases = {{" and (not a or not b)", "10"}, {" and (not a or not b) and (a or not b) and (not a or b)", "20"}};
        for (String[] c : cases) {
            QCNFClauseSet q = qcnf(g + c[0]);
            // The answer before expansion is checked first, so the same check afterwards shows
            // that expansion kept the truth value.
            assertEquals(Integer.parseInt(c[1]), depqbf(write(q, "before.qdimacs")));
            // With expandManager as the last argument instead of null, the result gains y1, placed
            // after a and b in the prefix and tied to a ∨ b by ¬y1 ∨ a ∨ b.
            m.expandManager.expandUniversal(q, Set.of(univ(q, "x")), true, q.getReferencedSymbolNames(), m.expandManager);
            String expanded = q.toFormula().toString();
            // Only the prefix, the leading clauses and the last clause are fixed; the clauses
            // between them are not compared.
            assertTrue(expanded.startsWith("∃a. ∃b. ∃y1. ∃y. ∃y_2. (y ∨ y1) ∧ (y_2 ∨ y1) ∧ (¬y ∨ y1) ∧ (¬y_2 ∨ y1) ∧ y_2 ∧ ¬y ∧ ")
                    && expanded.endsWith(" ∧ (¬y1 ∨ a ∨ b)"), expanded);
            assertEquals(Integer.parseInt(c[1]), depqbf(write(q, "after.qdimacs")));
        }
    }

    @Test
    void qdimacsWriteThenRead() throws Exception {
        String g = "forall x1 . exists y2 . (x1 or y2) and (not x1 or not y2)";
        // The chooser is answered with "w", and the file is read back as w.qdimacs, so the
        // extension is added by the command.
        assertEquals(" Done.", f.runChoosing("qdimacsWrite " + g, new File(f.home.toFile(), "w")).split("\n")[1]);
        File written = new File(f.home.toFile(), "w.qdimacs");
        // x1 and y2 become 1 and 2 in prefix order; "a" marks the universal block and "e" the
        // existential one.
        assertEquals("p cnf 2 2\na 1 0\ne 2 0\n1 2 0\n-1 -2 0\n", Files.readString(written.toPath()));
        assertEquals(" Done.", f.runChoosing("qdimacsRead W", written).split("\n")[1]);
        assertEquals("∀x1. ∃y2. (x1 ∨ y2) ∧ (¬x1 ∨ ¬y2)", m.queryFormula("W").toString());
    }

    @Test
    void qproRead() throws Exception {
        // header, variable count, q with its quantifier lines, then groups: c/d, positive line, negative line, /
        File qpro = file("p.qpro", "c example\nQBF\n2\nq\na 1\ne 2\nc\n\n\nd\n1\n2\n/\nd\n2\n1\n/\n/\n/\nQBF\n");
        assertEquals(" Done.", f.runChoosing("qproRead P", qpro).split("\n")[1]);
        // Variables read by number are named v1 and v2, so the stored formula does not keep the
        // file's numbering as bare integers.
        assertEquals("∀v1. ∃v2. (v1 ∨ ¬v2) ∧ (v2 ∨ ¬v1)", m.queryFormula("P").toString());
    }

    @Test
    void qdimacsPreprocess() throws Exception {
        File t = file("t.qdimacs", TRUE_QDIMACS);
        File out = new File(f.home.toFile(), "t-out.qdimacs");
        String done = f.line("qdimacsPreprocess \"" + t + "\"");
        // The step count, result sizes and time vary, so they are matched as patterns; the bounded
        // run keeps all 3 blocks and reports the size bound.
        assertTrue(done.matches("Preprocessing\\.\\.\\. Done \\(clauses 20 -> \\d+, literals 56 -> \\d+, "
                + "blocks 3 -> 3, \\d+ steps, .* s, size bound reached\\)\\."), done);
        // The result goes to the input name with -out added, and depqbf must still answer true for
        // it.
        assertEquals(10, depqbf(out));
        // -u removes the bound: this formula shrinks to 0 clauses and 0 blocks, and the same
        // output file is overwritten.
        done = f.line("qdimacsPreprocess -u \"" + t + "\"");
        assertTrue(done.matches("Preprocessing\\.\\.\\. Done \\(clauses 20 -> 0, literals 56 -> 0, "
                + "blocks 3 -> 0, \\d+ steps, [0-9.]+ s\\)\\."), done);
        assertEquals(10, depqbf(out));
        File u = file("u.qdimacs", FALSE_QDIMACS);
        String verbose = f.run("qdimacsPreprocess -v \"" + u + "\"");
        // -v reports each step
        assertTrue(verbose.contains(" Preprocessing...\n Resolved y2: 6 clauses, 14 literals, 2 blocks\n Resolved y4: "
                + "1 clauses, 0 literals, 0 blocks Done (clauses 9 -> 1, literals 22 -> 0, blocks 2 -> 0, 2 steps"), verbose);
        // Both the input and the preprocessed file must be false, so a wrong answer in the output
        // cannot go unnoticed.
        assertEquals(20, depqbf(u));
        assertEquals(20, depqbf(new File(f.home.toFile(), "u-out.qdimacs")));
        File none = new File(f.home.toFile(), "none.qdimacs");
        // A missing input gives a one-line error carrying the I/O message instead of an exception.
        assertEquals("Preprocessing... Error: " + none + " (No such file or directory).",
                f.line("qdimacsPreprocess \"" + none + "\""));
    }

    @Test
    void preprocessBenchComparesTheSolverAnswers() throws Exception {
        // The chooser receives both files; each is preprocessed, and depqbf solves it before and
        // after, with the two answers compared.
        String out = f.runChoosing("preprocessBench depqbf", file("b1.qdimacs", TRUE_QDIMACS), file("b2.qdimacs", FALSE_QDIMACS));
        assertTrue(out.contains("Preprocessing Benchmark (depqbf)\n\nb1.qdimacs: clauses 20 -> "), out);
        // (?s) lets .* cross line ends; each file must report the same answer before and after
        // preprocessing.
        assertTrue(out.matches("(?s).*\nb1.qdimacs: .*\n  preprocessing .* s, original true .* s, "
                + "preprocessed true .* s, answers agree\nb2.qdimacs: .*\n  preprocessing .* s, original false .* s, "
                + "preprocessed false .* s, answers agree\n.*"), out);
    }

    @Test
    void specLearnTestRunsPicosatOnAnIscasCircuit() throws Exception {
        // ISCAS 85: id name type fanout fanin, then the ids of the predecessors; g = a and b, h = g or c
        File isc = file("c.isc", "* circuit\n1 a inpt 1 0\n2 b inpt 1 0\n3 c inpt 1 0\n4 g and 1 2\n1 2\n5 h or 1 2\n4 3\n");
        String out = f.runChoosing("specLearnTest", isc); // picosat when no solver is named
        assertTrue(out.contains("Circuit c.isc\n"), out);
        // 5 nodes, 4 edges; the AND gate learned with 2 predecessors covering 2; 1 gate, no time-out
        assertTrue(out.matches("(?s).*\nc.isc   5 4   [0-9.]+ [0-9.]+ [0-9.]+   2.00 2.00   NaN NaN   "
                + "0.00   0.00   0.00   1 0\n.*"), out);
        // a temp directory whose path holds a blank: the scratch file stays one argument of the solver
        File spaced = new File(f.home.toFile(), "tmp dir");
        // The folder with a blank is java.io.tmpdir only for this run and is restored in finally,
        // so later runs use the usual temp folder.
        spaced.mkdirs();
        String tmp = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", spaced.getPath());
        try {
            out = f.runChoosing("specLearnTest", isc);
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
        // The run with the spaced temp folder must print the same fixed columns as the first run.
        assertTrue(out.matches("(?s).*\nc.isc   5 4   [0-9.]+ [0-9.]+ [0-9.]+   2.00 2.00   NaN NaN   "
                + "0.00   0.00   0.00   1 0\n.*"), out);
        // g = NOR(a, b): the learned function needs the whole model, in every run
        File nor = file("n.isc", "* circuit\n1 a inpt 1 0\n2 b inpt 1 0\n3 c inpt 1 0\n4 g nor 1 2\n1 2\n5 h or 1 2\n4 3\n");
        // Repeated three times so that a result which holds only in some runs fails the test.
        for (int i = 0; i < 3; i++) {
            out = f.runChoosing("specLearnTest picosat", nor);
            assertTrue(out.matches("(?s).*\nn.isc   5 4   [0-9.]+ [0-9.]+ [0-9.]+   NaN NaN   2.00 2.00   "
                    + "0.00   0.00   0.00   1 0\n.*"), out);
        }
        // the id names the solver program: one that cannot run makes the gate a time-out
        out = f.runChoosing("specLearnTest nosuchsolver", isc);
        // The trailing "1 1" means one gate and one time-out, against "1 0" when the solver runs.
        assertTrue(out.contains("Cannot run program \"nosuchsolver\"") && out.contains("   1 1\n"), out);
    }
}
