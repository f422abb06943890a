/*
 * Checks the Predicate Logic normal forms, Skolemized prenex form and unification on one
 * application started once. start switches language and declares a type T, unary predicates p and
 * q, a binary predicate r, functions f and g on T, and constants a and b. Every formula in the
 * tests relies on these declarations, and no test declares anything more.
 */
package jalrolor.lang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrolor.io.AppFixture;

/** The formula commands of Predicate Logic. */
class PredicateLogicTest {
    static AppFixture f;

    @BeforeAll
    static void start() throws Exception {
        f = AppFixture.start();
        f.run("lang \"Predicate Logic\"", "const T : type", "const p, q : pred [T]", "const r : pred [T, T]",
                "const f, g : [T -> T]", "const a, b : T");
    }


    @Test
    void normalForms() throws Exception {
        // redop rewrites iff into two implications and then each implication into a disjunction,
        // all inside the quantifier.
        assertEquals("∀x:T. (¬p(x) ∨ q(x)) ∧ (¬q(x) ∨ p(x))", f.line("redop forall x : T . p(x) iff q(x)"));
        assertEquals("∃x:T. ¬p(x) ∨ ¬q(x)", f.line("nnf not (forall x : T . p(x) and q(x))"));
        assertEquals("∀x:T. p(x) ∧ ¬q(x)", f.line("nnf not (exists x : T . p(x) => q(x))"));
        // pnf moves both quantifiers to the front; here the existential y ends up outermost.
        assertEquals("∃y:T. ∀x:T. p(x) ∧ q(y)", f.line("pnf (forall x : T . p(x)) and (exists y : T . q(y))"));
        // a quantifier moved out of an implication's premise flips; clashing names are renamed
        assertEquals("∃x:T. ¬q(x) ∨ p(a)", f.line("pnf (forall x : T . q(x)) => p(a)"));
        // The two bound variables named x would clash in one prefix, so they are renamed x_1 and
        // x_2.
        assertEquals("∃x_1:T. ∀x_2:T. p(x_2) ∧ q(x_1)", f.line("pnf (forall x : T . p(x)) and (exists x : T . q(x))"));
        // a free x beside a bound one stays free
        assertEquals("∃x_2:T. p(x) ∧ q(x_2)", f.line("pnf p(x) and (exists x : T . q(x))"));
        // cnf distributes or over and: (P ∧ Q) ∨ R gives (P ∨ R) ∧ (Q ∨ R).
        assertEquals("(p(a) ∨ r(a, a)) ∧ (q(a) ∨ r(a, a))", f.line("cnf (p(a) and q(a)) or r(a, a)"));
        assertEquals("p(a) ∧ r(a, a) ∨ q(a) ∧ r(a, a)", f.line("dnf (p(a) or q(a)) and r(a, a)"));
    }

    @Test
    void skolemizedPnf() throws Exception {
        // an existential variable becomes a Skolem function of the universal ones before it
        assertEquals("∀x:T. r(x, _y(x))", f.line("skolpnf forall x : T . exists y : T . r(x, y)"));
        // No universal quantifier precedes y, so y becomes the argument-less constant _y.
        assertEquals("∀x:T. r(x, _y)", f.line("skolpnf exists y : T . forall x : T . r(x, y)"));
        // Both x and z precede y, so the Skolem term takes both as arguments: _y(x, z).
        assertEquals("∀x:T. ∀z:T. r(x, _y(x, z)) ∧ r(z, _y(x, z))",
                f.line("skolpnf forall x, z : T . exists y : T . r(x, y) and r(z, y)"));
        // Negation is pushed inward first, turning ¬∃x∀y into ∀x∃y¬, so y becomes _y(x).
        assertEquals("∀x:T. ¬r(x, _y(x))", f.line("skolpnf not (exists x : T . forall y : T . r(x, y))"));
    }

    @Test
    void unify() throws Exception {
        // On success the output lists the unifier and the unified term.
        String out = f.run("unify f(x) f(a)");
        assertTrue(out.contains("Unification successful.\n Unifier: {x←a}\n Resulting Term: f(a)"), out);
        // The head symbols f and g differ, so the terms cannot unify.
        assertEquals("Error: Unification not possible.", f.line("unify f(x) g(x)"));
        // The occurs check refuses to bind x to f(x), a term that contains x.
        assertEquals("Error: Unification not possible.", f.line("unify f(x) f(f(x))"));
        assertTrue(f.run("unify g(f(x)) g(y)").contains("Unifier: {y←f(x)}\n Resulting Term: g(f(x))"));
        // Identical terms unify with an empty substitution.
        assertTrue(f.run("unify f(a) f(a)").contains("No substitutions were necessary."));
    }
}
