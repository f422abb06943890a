package jalrolor.formula;

import java.util.Iterator;
import java.util.Map;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.parser.JalroLorParserTokenTypes;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.parser.formula.TermFactory;
import jalrolor.sym.PredSymManager;
import jalrolor.sym.VariableSymbol;

/**
 * <p>
 * <b>Commands</b>
 * <ul>
 * <li>redop
 * <li>nnf
 * <li>pnf
 * <li>skolpnf
 * <li>cnf
 * <li>dnf
 * <li>unify
 * </ul>
 * @see QuantFormulaManager
 */
public class PredFormulaManager extends QuantFormulaManager {

	/**
	 * Creates an instance of the predicate formula manager for the
	 * specified application, symbol manager and language
	 * @param app the application
	 * @param sym the symbol manager
	 * @param lang the language
	 */
	public PredFormulaManager(
		ApplicationJalroLor app,
		PredSymManager sym,
		FormulaBasedLanguage lang) {
		super(app, sym, lang);
	}
	
	/**
	 * @see ApplicationManager#onActivate()
	 */
	@Override
	protected void onActivate() {
		super.onActivate();

		try {
			// Create commands
			CommandProcessor cp = new CommandProcessor() {
				public JalroLorBaseAST processingRequested(CommandEvent event) {
					return processCommand(event);
				}
			};
			Command cmd;
			cmd = new Command(
					"redop [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/redop.html"),
					app.langMgr,
					false,
					cp);
			// Each registration must match an unregisterSysCmd name in onDeactivate.
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"nnf [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/nnf.html"),
					app.langMgr,
					false,
					cp);
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"pnf [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/pnf.html"),
					app.langMgr,
					false,
					cp);
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"skolpnf [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/skolpnf.html"),
					app.langMgr,
					false,
					cp);
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"cnf [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/cnf.html"),
					app.langMgr,
					false,
					cp);
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"dnf [f:formula] -> formula",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/dnf.html"),
					app.langMgr,
					false,
					cp);
			app.cmdMgr.registerSysCmd(cmd);
			cmd = new Command(
					"unify [t1:term ' '+ t2:term]",
					ClassLoader.getSystemResource(
						"data/help/cmd/frm/pred/unify.html"),
					app.langMgr,
					false,
					new CommandProcessor() {
						public JalroLorBaseAST processingRequested(CommandEvent event) {
							ParameterSet ps = event.getParameters();
							TermFactory tf1 = (TermFactory) ps.getSingularParameter("t1");
							TermFactory tf2 = (TermFactory) ps.getSingularParameter("t2");
							try {
								
								// Temporary terms are built with the manager's autodeclaration
								// setting and no extra context.
								Term t1 = tf1.makeTemp(symMgr, symMgr.isAutodeclEnabled(), null);
								Term t2 = tf2.makeTemp(symMgr, symMgr.isAutodeclEnabled(), null);
								
								// A null result means the two terms cannot be unified; an empty
								// binding map means they already match.
								VarBindings vb = unify(t1, t2);
								if (vb == null) {
									app.ioMgr.quickErrorOutput("Unification not possible");
									
								} else {
									app.ioMgr.quickOutput(" Unification successful.\n");
									if (vb.get().size() ==  0)
										app.ioMgr.quickOutput(" No substitutions were necessary.\n");
									else {
										app.ioMgr.quickOutput(" Unifier: {");
										Iterator<Map.Entry<VariableSymbol, Term>> it = vb.get().entrySet().iterator();
										while (it.hasNext()) {
											Map.Entry<VariableSymbol, Term> pair = it.next();
											VariableSymbol v = pair.getKey();
											Term u = pair.getValue();
											// Prints each binding as "variable←term",
											// comma-separated, inside braces.
											app.ioMgr.quickOutput(v.getName() + '\u2190' + u.toString());
											if (it.hasNext()) app.ioMgr.quickOutput(", ");
										}
										app.ioMgr.quickOutput("}\n");
									}
									try {
										// Applying the unifier to t1 alone suffices to show the
										// result, since a successful unifier makes both terms
										// equal.
										Term t = (Term) vb.apply(t1);
										app.ioMgr.quickOutput(
											" Resulting Term: "
											+ t.toString()
											);
									} catch (TypecheckException e1) {
										// Applying a unifier just produced should not fail type
										// checking, so failure is reported as an internal error.
										throw new InternalException(InternalException.FM_BIND_FAILED);
									}
								}
								
							} catch (TypecheckException e) {
								app.ioMgr.quickErrorOutput(e.getMessage());
							}
							// All output goes straight to the IO manager, so no AST node is
							// returned.
							return null;
						}
					});
			app.cmdMgr.registerSysCmd(cmd);
		} catch (CommandException e) {
			// Registration failing at activation is treated as an internal error rather than a
			// user error.
			throw new InternalException(InternalException.FM_CMD_FAILED);
		}
	}

	/**
	 * @see ApplicationManager#onDeactivate()
	 */
	@Override
	protected void onDeactivate() {
		
		// Remove commands
		try {
			// Unregistered in reverse order of registration, before the superclass tears down its
			// own state.
			app.cmdMgr.unregisterSysCmd("unify");
			app.cmdMgr.unregisterSysCmd("dnf");
			app.cmdMgr.unregisterSysCmd("cnf");
			app.cmdMgr.unregisterSysCmd("skolpnf");
			app.cmdMgr.unregisterSysCmd("pnf");
			app.cmdMgr.unregisterSysCmd("nnf");
			app.cmdMgr.unregisterSysCmd("redop");
		} catch (CommandException e) {
			throw new InternalException(InternalException.FM_CMD_FAILED);
		}

		super.onDeactivate();
	}

	/**
	 * During command processing, this function may be called
	 * to process an incoming event.
	 * @param event the command that was entered by the user, thus initiating
	 * this procedure
	 * @return a node to be sent back to the user, notifying him about the
	 * result
	 */
	final JalroLorBaseAST processCommand(CommandEvent event) {
		// Retrieve the variables
		ParameterSet prm = event.getParameters();
		FormulaFactory ff =
			(FormulaFactory) prm.getSingularParameter("f");
		Formula f;
		try {
			// A type error in the input formula is returned to the user as an error node rather
			// than thrown.
			f = ff.makeTemp(symMgr, symMgr.isAutodeclEnabled());
		} catch (TypecheckException e) {
			return new ErrorNode(e.getMessage());
		}
		// Process command
		if (event.getCmdName().equalsIgnoreCase("redop")) {
			// Only one name can match, so at most one conversion runs; an unmatched name returns
			// the formula unchanged.
			f = reduceOpSet(f);
		}
		if (event.getCmdName().equalsIgnoreCase("nnf")) {
			f = toNNF(f);
		}
		if (event.getCmdName().equalsIgnoreCase("pnf")) {
			f = toPNF(f);
		}
		if (event.getCmdName().equalsIgnoreCase("skolpnf")) {
			f = toSkolemizedPNF(f);
		}
		if (event.getCmdName().equalsIgnoreCase("cnf")) {
			f = toCNF(f);
		}
		if (event.getCmdName().equalsIgnoreCase("dnf")) {
			f = toDNF(f);
		}
		// Return resulting AST
		return FormulaFactory.formulaToAST(f);
	}

	/**
	 * Returns the priority of a formula;
	 * higher values bind stronger.
	 * Returns 0 on unknown formulas.
	 * @see Formula#getPriority()
	 */
	public static int getPriority(Formula f) {
		// Quantifiers bind weakest and negation strongest; these values must agree with the
		// token-type overload below.
		if (f instanceof Quantifier)
			return 1;
		else if (f instanceof Equivalence)
			return 2;
		else if (f instanceof Implication)
			return 3;
		else if (f instanceof Disj)
			return 4;
		else if (f instanceof Conj)
			return 5;
		else if (f instanceof Neg)
			return 6;
		return 0;
	}

	/**
	 * Returns the priority of a token type, in the same order as
	 * {@link #getPriority(Formula)}:
	 * <ul>
	 * <li>equivalence: 1
	 * <li>implication: 2
	 * <li>disjunction: 3
	 * <li>conjunction: 4
	 * <li>negation: 5
	 * </ul>
	 * If the token is unknown to the manager, this function returns 0.
	 * @param type token type
	 * @return priority
	 */
	public static int getPriority(int type) {
		switch (type) {
			case JalroLorParserTokenTypes.And : // conjunction
				return 4;
			case JalroLorParserTokenTypes.Or : // disjunction
				return 3;
			case JalroLorParserTokenTypes.Implies : // implication
				return 2;
			case JalroLorParserTokenTypes.Iff : // equivalence
				return 1;
			case JalroLorParserTokenTypes.Not : // negation
				return 5;
		}
		return 0;
	}
}
