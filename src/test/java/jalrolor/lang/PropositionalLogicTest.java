/*
 * Checks the propositional normal forms, complete CNF, Horn renaming, and the parser's precedence,
 * associativity and error positions. The application is started once with no lang command, so the
 * tests rely on a freshly started application being in Propositional Logic. The tests add no
 * axioms or theorems; they only transform and print formulas, or call the language manager's and
 * formula manager's parsers directly.
 */
package jalrolor.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.formula.FormulaManager;
import jalrolor.io.AppFixture;
import jalrolor.parser.ParseErrorException;
import jalrolor.parser.SyntaxErrorException;

/** The formula commands of Propositional Logic and the rules of its parser. */
class PropositionalLogicTest {
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
    }


    @Test
    void normalForms() throws Exception {
        assertEquals("(¬a ∨ b) ∧ (¬b ∨ a)", f.line("redop a iff b"));
        assertEquals("¬a ∨ ¬b", f.line("nnf not (a and b)"));
        assertEquals("(a ∨ c) ∧ (b ∨ c)", f.line("cnf (a and b) or c"));
        assertEquals("a ∧ c ∨ b ∧ c", f.line("dnf (a or b) and c"));
    }

    @Test
    void completeCnf() throws Exception {
        // every clause gets every missing atom in both signs, literals sorted by atom
        assertTrue(f.line("cnf -c a and (a or b)").startsWith("(a ∨ ¬b) ∧ (a ∨ b)"));
        // (a ⇒ b) ∧ c gives (¬a ∨ b) ∧ c. Clause ¬a ∨ b lacks c and yields two clauses, and c
        // lacks a and b and yields four, which makes six in all.
        assertEquals("(¬a ∨ b ∨ ¬c) ∧ (¬a ∨ b ∨ c) ∧ (¬a ∨ ¬b ∨ c) ∧ (a ∨ ¬b ∨ c) ∧ (¬a ∨ b ∨ c) ∧ (a ∨ b ∨ c)",
                f.line("cnf -complete (a => b) and c"));
    }

    @Test
    void hornRenaming() throws Exception {
        // In (¬a ∨ b) ∧ (a ∨ b) the second clause has two positive literals. Inverting b gives (¬a
        // ∨ ¬b) ∧ (a ∨ ¬b), where each clause has at most one positive literal.
        assertTrue(f.run("hornRenaming (not a or b) and (a or b)")
                .contains("Horn-renamable.\n A possible renaming is to invert the following atoms: {b}\n"));
        assertEquals("This formula is already Horn. No renaming is needed.", f.line("hornRenaming not a or b"));
        // All four sign combinations of a and b occur, so each of the four possible renamings
        // (none, a, b, both) leaves one clause with two positive literals.
        assertEquals("Error: This formula is not Horn-renamable.",
                f.line("hornRenaming (a or b) and (not a or not b) and (a or not b) and (not a or b)"));
    }

    @Test
    void syntaxErrorShowsThePlace() throws Exception {
        // In the echoed input, X marks where the offending token starts.
        assertEquals("Syntax Error: unexpected token: or (Input: cnf -c a and Xor b)", f.line("cnf -c a and or b"));
        assertEquals("Syntax Error: expecting End of Line, found 'b' (Input: display a Xb)", f.line("display a b"));
    }

    @Test
    void parserPrecedenceAndAssociativity() throws Exception {
        // not binds tightest, then and, or, implies, iff; brackets are printed only where needed
        assertEquals("a ∨ b ∧ c ∨ d", f.line("display a or b and c or d"));
        assertEquals("(a ∨ b) ∧ c", f.line("display (a or b) and c"));
        assertEquals("¬a ∧ b", f.line("display not a and b"));
        assertEquals("¬(a ∧ b)", f.line("display not (a and b)"));
        assertEquals("a ⇒ b ∨ c ∧ ¬d ⇔ e", f.line("display a => b or c and not d iff e"));
        // The ASCII spellings ~, /\, \/ and <=> and the word TRUE parse the same as the word
        // connectives.
        assertEquals("¬a ∧ b ∨ c ⇔ true", f.line("display ~a /\\ b \\/ c <=> TRUE"));
        assertEquals("¬a ∧ b ∨ c ⇒ d", f.line("display ¬a ∧ b ∨ c ⇒ d"));
        // connectives of one level group to the left: (a => b) => c
        assertEquals("¬(¬a ∨ b) ∨ c", f.line("redop a => b => c"));
    }

    @Test
    void parserErrorPositions() throws Exception {
        LanguageManager lm = f.app.langMgr;
        SyntaxErrorException e = assertThrows(SyntaxErrorException.class,
                () -> AppFixture.onEdt(() -> lm.parse("axiom A : a and")));
        // "axiom A : a and" is 15 characters long, so column 16 is the end of input, where the
        // missing operand should be.
        assertEquals("1:16", e.getLine() + ":" + e.getColumn());
        // an empty '%' comment ends at its line break and does not hide the next line
        e = assertThrows(SyntaxErrorException.class,
                () -> AppFixture.onEdt(() -> lm.parse("%\naxiom A : a and")));
        assertEquals("2:16", e.getLine() + ":" + e.getColumn());
        e = assertThrows(SyntaxErrorException.class,
                () -> AppFixture.onEdt(() -> lm.parse("theorem T : exists x . x")));
        // exists is not a propositional token; column 13 is where it begins after "theorem T : ".
        assertEquals("unexpected token: exists at 1:13", e.getMessage() + " at " + e.getLine() + ":" + e.getColumn());
        // FormulaManager.parseFormula: parser errors keep their place, lexer errors become parse errors
        FormulaManager fm = lm.getCurrentFrmMgr();
        assertEquals("a ∧ (b ∨ c)", fm.parseFormula("a and (b or c)").toString());
        e = assertThrows(SyntaxErrorException.class, () -> fm.parseFormula("a and (b or c"));
        // The input is 13 characters long, so column 14 is end of input, reported as found 'null'.
        assertEquals("expecting ')', found 'null' at 1:14", e.getMessage() + " at " + e.getLine() + ":" + e.getColumn());
        // '#' is rejected by the lexer, so a ParseErrorException comes instead of a
        // SyntaxErrorException, and no position is checked.
        ParseErrorException p = assertThrows(ParseErrorException.class, () -> fm.parseFormula("a # b"));
        assertEquals("unexpected char: '#'", p.getMessage());
    }
}
