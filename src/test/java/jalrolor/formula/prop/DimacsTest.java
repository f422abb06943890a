/*
 * Tests DIMACS export and import of Propositional Logic through the command line of a started
 * application. Files are written into the fixture's home folder via runChoosing. They are then
 * read back either as text or as named formulas, and compared with exact strings.
 */
package jalrolor.formula.prop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** dimacsWrite and dimacsRead of Propositional Logic. */
class DimacsTest {
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
        // Every command in the tests runs in this language, so it is chosen once for the class.
        f.run("lang \"Propositional Logic\"");
    }

    static String written(String name) throws Exception {
        return Files.readString(new File(f.home.toFile(), name).toPath());
    }

    @Test
    void dimacsWriteThenRead() throws Exception {
        File home = f.home.toFile();
        f.runChoosing("dimacsWrite (a1 or not a2) and (a2 or a3)", new File(home, "cnf"));
        // Atoms a1, a2 and a3 become 1, 2 and 3, and each clause line ends with 0 after its
        // literals.
        assertEquals("p cnf 3 2\n1 -2 0\n2 3 0\n", written("cnf.dimacs"));
        assertEquals(" Done.", f.runChoosing("dimacsRead D", new File(home, "cnf.dimacs")).split("\n")[1]);
        assertEquals("(a1 ∨ ¬a2) ∧ (a2 ∨ a3)", f.app.langMgr.getCurrentFrmMgr().queryFormula("D").toString());

        // without -g the numbers are at most the atom count; with -g numbers from atom names stay
        f.runChoosing("dimacsWrite (a3 or not a7) and b", new File(home, "compact"));
        // Only the first 12 characters, the header and the first literal, are compared.
        assertEquals("p cnf 3 2\n3 ", written("compact.dimacs").substring(0, 12));
        f.runChoosing("dimacsWrite -g (a3 or not a7) and b", new File(home, "gaps"));
        // With -g, a3 and a7 keep 3 and 7, and b takes the unused number 1, so reading it back
        // names it a1.
        assertEquals("p cnf 7 2\n3 -7 0\n1 0\n", written("gaps.dimacs"));
        f.runChoosing("dimacsRead G", new File(home, "gaps.dimacs"));
        assertEquals("(a3 ∨ ¬a7) ∧ a1", f.app.langMgr.getCurrentFrmMgr().queryFormula("G").toString());

        // a clause may span lines
        Files.writeString(new File(home, "split.dimacs").toPath(), "p cnf 3 1\n1 -3\n2 0\n");
        f.runChoosing("dimacsRead S", new File(home, "split.dimacs"));
        assertEquals("a1 ∨ ¬a3 ∨ a2", f.app.langMgr.getCurrentFrmMgr().queryFormula("S").toString());
        // an empty line before the problem line is an import error, not a crash
        Files.writeString(new File(home, "empty.dimacs").toPath(), "c x\n\np cnf 1 1\n1 0\n");
        assertEquals(" Error: Invalid input file format.",
                f.runChoosing("dimacsRead E", new File(home, "empty.dimacs")).split("\n")[1]);
    }
}
