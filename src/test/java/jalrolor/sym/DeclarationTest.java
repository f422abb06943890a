/*
 * Drives the Predicate Logic declaration commands through the console and parses whole
 * specifications through langMgr on the event dispatch thread. Each test builds its own fixture
 * with predicateLogic, so no declarations carry over between tests. Within a test, order matters:
 * later commands depend on symbols that earlier ones declared or removed. Console replies are
 * matched by containment, while parse errors come back as exceptions whose messages are compared
 * exactly.
 */
package jalrolor.sym;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** The declaration commands and specifications of Predicate Logic. */
class DeclarationTest {

    /**
     * Every call starts a new app, so each test begins with only the system symbols.
     */
    private static AppFixture predicateLogic() throws Exception {
        AppFixture f = AppFixture.start();
        f.run("lang \"Predicate Logic\"");
        return f;
    }

    private static void assertOutput(AppFixture f, String cmd, String expected) throws Exception {
        String out = f.run(cmd);
        // Containment ignores the echoed command and the prompt around the reply, and the failure
        // message shows the whole output.
        assertTrue(out.contains(expected), cmd + " gave: " + out);
    }

    /** const and var declare types, subtypes, constants, functions, predicates, variables. */
    @Test
    void declarationCommands() throws Exception {
        AppFixture f = predicateLogic();
        assertOutput(f, "const Nat : type", " Nat : TYPE");
        assertOutput(f, "const Even : type from Nat", " Even : TYPE FROM Nat");
        assertOutput(f, "const zero : Nat", " zero : CONST Nat");
        assertOutput(f, "const s : [Nat -> Nat]", " s : FUNC [Nat -> Nat]");
        assertOutput(f, "const lt : pred [Nat, Nat]", " lt : PRED [Nat, Nat]");
        // One var command with two names lists one line per name, in the order declared.
        assertOutput(f, "var m, n : Nat", " m : VAR Nat\n n : VAR Nat");
        // The Boolean type turns a constant or a function into a Boolean constant or predicate.
        assertOutput(f, "const c : bool", " c : CONST bool");
        // A function into bool is shown as a predicate whose signature keeps only the argument
        // types.
        assertOutput(f, "const q : [Nat -> bool]", " q : PRED [Nat]");
        assertOutput(f, "symbol s", " s is declared as function symbol [Nat -> Nat].");
        assertOutput(f, "symbol Even", " Even is declared as subtype of Nat.");
        assertOutput(f, "undecl Even", " Symbol Even successfully removed");
        assertOutput(f, "symbol Even", "Symbol unknown");
        f.run("lang \"Propositional Logic\"");
        // const exists only in Predicate Logic, so after switching languages the command is
        // unknown.
        assertOutput(f, "const X : type", "unknown command const");
    }

    /** Duplicates, types in use, system symbols and unresolved types are refused. */
    @Test
    void declarationErrors() throws Exception {
        AppFixture f = predicateLogic();
        // run takes several commands in one call and executes them in order.
        f.run("const Nat : type", "const Even : type from Nat", "const ev : pred [Even]");
        // A symbol cannot be removed while another refers to it, so removal must go from the users
        // back to the types: ev, then Even, then Nat.
        assertOutput(f, "undecl Even", "Symbol Even is still referenced by symbol ev");
        f.run("undecl ev");
        assertOutput(f, "undecl Nat", "Symbol Nat is still referenced by symbol Even");
        f.run("undecl Even", "const zero : Nat");
        assertOutput(f, "const zero : Nat", "Symbol zero already declared");
        assertOutput(f, "undecl Nat", "Symbol Nat is still referenced by symbol zero");
        assertOutput(f, "undecl bool", "Symbol bool is system-predefined and hence cannot be removed");
        assertOutput(f, "const k : Foo", "Undefined Symbol Foo referenced by k");
        assertOutput(f, "const S : type from Foo", "Undefined Symbol Foo referenced by S");
        // A constant is refused both as a function domain and, in the next line, as a variable's
        // type.
        assertOutput(f, "const g : [zero -> Nat]", "Symbol zero referenced by g can't be used as type symbol");
        assertOutput(f, "var v : zero", "Symbol zero referenced by v can't be used as type symbol");
        // One failing declaration takes back the whole command.
        assertOutput(f, "const A : type  b : Missing", "Undefined Symbol Missing referenced by b");
        assertOutput(f, "symbol A", "Symbol unknown");
    }

    /** A specification with const and var blocks, typed quantifiers and a subtype term. */
    @Test
    void specificationTypechecks() throws Exception {
        AppFixture f = predicateLogic();
        // The same declarations start every parse, so each axiom below is checked against an
        // identical symbol table.
        String decls = "const Nat : type\n Even : type from Nat\n zero : Nat\n e : Even\n"
            + " s : [Nat -> Nat]\n lt : pred [Nat, Nat]\n ev : pred [Even]\nvar m, n : Nat\n";
        // onEdt runs the parse on the event dispatch thread and passes its exceptions back, which
        // the assertThrows calls below rely on.
        AppFixture.onEdt(() -> f.app.langMgr.parse(decls
            + "axiom a1 : forall x : Nat . lt(x, s(x))\n a2 : lt(e, s(e)) and ev(e)\n"
            + " a3 : forall m : Even . ev(m)\ntheorem t1 : exists y : Nat . lt(m, y)\n"));
        String out = f.run("axiom", "theorem");
        assertTrue(out.contains("a1 : AXIOM \u2200x:Nat. lt(x, s(x))\na2 : AXIOM lt(e, s(e)) \u2227 ev(e)\n"
            + "a3 : AXIOM \u2200m:Even. ev(m)"), out);
        assertTrue(out.contains("t1 : THEOREM(-) \u2203y:Nat. lt(m, y)"), out);
        // A supertype term where its subtype is expected is refused.
        Exception e = assertThrows(Exception.class,
            () -> AppFixture.onEdt(() -> f.app.langMgr.parse(decls + "axiom b : ev(zero)\n")));
        assertEquals("Inconsistent usage of ev", e.getMessage());
        // With autodecl off, the unknown name one is reported instead of being declared.
        f.run("lang \"Predicate Logic\" autodecl = off");
        e = assertThrows(Exception.class,
            () -> AppFixture.onEdt(() -> f.app.langMgr.parse(decls + "axiom b : lt(zero, one)\n")));
        assertEquals("Unknown symbol one", e.getMessage());
    }
}
