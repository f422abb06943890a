package pelrotix;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

import jalrolor.cmd.CommandException;
import jalrolor.cmd.ParameterSet;
import jalrolor.formula.Atom;
import jalrolor.formula.Formula;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.formula.cnf.CNFUndoSequence;
import jalrolor.formula.prop.PropFormulaManager;
import jalrolor.io.IODocument;
import jalrolor.io.ProofTreeState;
import jalrolor.plugin.interface1.PluginInternalException;
import jalrolor.plugin.interface1.ProverPluginSkeleton;

/**
 * A sample plugin for the JalroLor prover. This sample is a minimal plugin,
 * providing a Prove and a Solve command.
 * 
 */
public class PluginMain extends ProverPluginSkeleton {

	/**
	 * A reference to the formula manager, stored as a more specific subclass
	 * for this plugin.
	 */
	private PropFormulaManager formulaManager = null;

	/**
	 * The plugin's main constructor.
	 */
	public PluginMain() {
		super(
			"PelroTix",
			"1.1",
			"Propositional Logic",
			"1.8",
			"Davis-Putnam decision procedure"
		);
	}
	
	/**
	 * Initializes the plugin's help.
	 */
	@Override
	protected void initHelp() {
		helpAPI.registerHelp("/data/help/index.html", "");
	}

	/**
	 * Initialization for the plugin's commands.
	 */
	@Override
	protected void initCommands() {
		try {
			// Both spellings of each option map to the flags "v" and "a", which proveOrSolve reads
			// with isFlagSet.
			initProveCmd(
				"('-' (v:'v'|v:'verbose'|a:'a'|a:'all') ' '+)*",
				getClass().getResource("data/help/cmd/prove.html"),
				true
			);
			initSolveCmd(
				"('-' (v:'v'|v:'verbose'|a:'a'|a:'all') ' '+)*",
				getClass().getResource("data/help/cmd/solve.html"),
				true
			);
		}
		catch(CommandException exN) {
			throw new PluginInternalException(11);
		}
	}

	/**
	 * Initialization for the plugin's representation API's.
	 */
	@Override
	protected void initComplete() {
		// formulaManager stays null until this runs, so proveOrSolve depends on it having run
		// first. The cast fails if frmMgr is not a PropFormulaManager.
		formulaManager = (PropFormulaManager)frmMgr;
	}
	
	/**
	 * This method is invoked whenever the prover is requested to provide
	 * information on what it does.
	 * 
	 * @param output An IODocument, which is ready for output.
	 */
	@Override
	protected void aboutCommand(IODocument output) {
		output.appendString(
			"Sample implementation of the Davis-Putnam decision procedure " +
			"for propositional calculus.",

			"output"
		);
	}
	
	/**
	 * This method is invoked whenever the prover is requested to prove
	 * a formula.
	 * 
	 * @param goal The theorem to prove.
	 * @param parameters A reference to the parameters passed to the command
	 * encoding the request.
	 * @return true when a proof is found, false otherwise.
	 */
	@Override
	protected boolean prove(Formula goal, ParameterSet parameters) {
		return proveOrSolve(goal, parameters, true);
	}

	/**
	 * This method is invoked when the prover is requested to solve
	 * a problem.
	 * 
	 * @param goal The problem to solve.
	 * @param parameters A reference to the parameters passed to the command
	 * encoding the request.
	 * @return true unless the computation was cancelled.
	 */
	@Override
	protected boolean solve(Formula goal, ParameterSet parameters) {
		return proveOrSolve(goal, parameters, false);
	}

	/**
	 * Common method for proving or solving
	 * 
	 */
	protected boolean proveOrSolve (
		Formula goal,
		ParameterSet parameters,
		boolean prove
	) {
		boolean displayProof = parameters.isFlagSet("v");
		boolean findAll = parameters.isFlagSet("a");

		// Open an IODocument
		IODocument output = ioAPI.startOutput(true, null);
		
		// In a prove() we first turn the formula into a proof goal.
		// In all cases, we convert to a CNF clause set.

		CNFClauseSet clauseSet;
		if (prove) {
			Formula proofGoal = formulaManager.makeProofGoal(goal);
			clauseSet = formulaManager.toCNFClauseSet(proofGoal);
		}
		else {
			clauseSet = formulaManager.toCNFClauseSet(goal);
		}
		clauseSet.setCacheEnabled(true);			
		
		// This removal at the top level is never undone. search repeats subsumption at every node
		// and undoes it there, because assignments can make new subsumptions.
		clauseSet.removeSubsumedClauses();
		
		// If verbose, print the clause set.
		if (displayProof) {
		
			// Print the title of the document.
			if (prove) {
				output.appendString("Proof (Davis-Putnam)\n\n", "heading1");
			}
			else {
				output.appendString("Solving (Davis-Putnam)\n\n", "heading1");
			}
		
			// Print the original clause set
			output.appendString("Initial Clause Set\n\n", "heading2");
			Iterator<CNFClause> i = clauseSet.iterator();
			while(i.hasNext()) {
				CNFClause c = i.next();
				output.appendString(
					c.toString() + "\n",
					"outputWrapIndent");
			
			}
			output.appendString("\n", "output");
		}

		// Create a root node in the search tree.
		String text = clauseSet.toString();
		// The root is built here with a null label, so the first search call adds no extra node
		// and later states hang below this one.
		ProofTreeState state = new ProofTreeState(text, Color.blue, null, null);
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(state);
		
		// Search
		boolean solved = search(
			clauseSet,
			rootNode,
			null,
			displayProof,
			output,
			prove,
			findAll
		);
		
		// Print results
		if (!isCancelled()) {
			if (solved) {
				if (prove) {
					if (!displayProof) {
						output.appendString("Proof (Davis-Putnam)\n\n", "heading1");
					}
					output.appendString("Computation Results\n\n", "heading2");
					output.appendString("Proof found.\n\n", "output");
				}
				else {
					if (!displayProof) {
						output.appendString("Solving (Davis-Putnam)\n\n", "heading1");
					}
					output.appendString("Computation Results\n\n", "heading2");
					// In solve mode, solved means the clause set was refuted, which shows it is
					// unsatisfiable.
					output.appendString("Proof for Unsatisfiability found.\n\n", "outputRed");
				}
			}
			// The tree is printed only when it has at most 16 leaves, so large searches do not
			// flood the output.
			if (displayProof && rootNode.getLeafCount() <= 16) {
				if (solved) {
					output.appendString("Proof Tree\n\n", "heading2");
				}
				else {
					output.appendString("Search Tree\n\n", "heading2");
				}
				ioAPI.outputProofTree(output, rootNode, true);
			}
		}
		
		// Close the output document.
		ioAPI.stopOutput(output);

		// For prove, a refutation of the proof goal is the proof. For solve, the result has
		// already been printed, so only cancellation counts as failure.
		if (prove) {
			return solved;
		}
		else {
			if (!isCancelled()) {
				return true;
			}
			else {
				return false;
			}
		}

	}
	
	/**
	 * Given a constraint clause set, this method does a search for
	 * its possible models.
	 * 
	 */
	private boolean search(
		CNFClauseSet input,
		DefaultMutableTreeNode nodeN,
		String label,
		boolean displayProof,
		IODocument output,
		boolean prove,
		boolean findAll
	) {
		// If cancelled, bail out.
		if (isCancelled()) {
			// A cancelled search reports false. The caller then skips printing results because
			// isCancelled() is still set.
			return false;
		}

		// Remove subsumed clauses.
		CNFUndoSequence undoSubsume = new CNFUndoSequence();
		Collection<CNFClause> subsumedClauses = input.findSubsumedClauses();
		Iterator<CNFClause> subc = subsumedClauses.iterator();
		while(subc.hasNext()) {
			CNFClause c = subc.next();
			undoSubsume.ClauseRemoved(c);
			input.removeClause(c);
		}
		
		// Add a solid state to the search tree.
		if (label != null) {
			Color matchColor;
			String t = input.toString();
			// Labels are always built as "atom = T" or "atom = F", so only the last character
			// picks the colour.
			if (label.endsWith("T")) {
				matchColor = new Color(0, 150, 50);
			}
			else {
				matchColor = new Color(200, 0, 0);
			}

			ProofTreeState stateN =
				new ProofTreeState(t, Color.blue, label, matchColor);
			DefaultMutableTreeNode nextNode = new DefaultMutableTreeNode(stateN);
			nodeN.add(nextNode);
			nodeN = nextNode;
		}
		
		// Check if input is empty or contains an empty clause.
		boolean inputEmpty = input.isEmpty();
		// The empty-clause test is made only when the set is non-empty. This keeps the two
		// outcomes exclusive.
		boolean hasEmpty = 
			!inputEmpty && input.containsEmptyClause();
		
		// At this point we must do some search.
		if (!inputEmpty && !hasEmpty) {

			// Look for a pure literal or a unit literal.
			for(int s = 0; s < 2; s++) {
				CNFLiteral special;
				
				// Look for a pure literal.
				if (s == 0) {
					// Pure literals are tried before unit literals. Either one leads to a single
					// forced branch, after which this call returns.
					special = findPureLiteral(input);
				}

				// Look for a unit literal.
				else {
					special = findUnitLiteral(input);
				}

				// If found, do a single branch on the special literal.
				if (special != null) {
					CNFUndoSequence branchUndo =
						assignLiteral(
							input,
							special.getAtom(),
							special.isPositive()
						);
					
					String newLabel = special.getAtom().toString() + " = " ;
					if (special.isPositive()) {
						newLabel += "T";
					}
					else {
						newLabel += "F";
					}
					
					boolean result =
						search(
							input,
							nodeN,
							newLabel,
							displayProof,
							output,
							prove,
							findAll
						);

					// Undo happens in reverse order of application: the assignment first, then the
					// subsumption removals made on entry. This returns input to exactly the state
					// the caller passed in.
					branchUndo.undo(input);
					undoSubsume.undo(input);
					
					return result;
				}
			} // end of search for pure or unit literals

			// If no pure literal or unit literal was found,
			// do a double branch on the chosen literal.
			CNFUndoSequence branchUndo;
			
			// Do a double branch.
			
			// Choose the literal.
			Atom chosen = chooseBranchAtom(input);
			
			// Assign it True.
			branchUndo =
				assignLiteral(input, chosen, true);
			boolean leftResult =
				search(input, nodeN, chosen.toString() + " = T", displayProof, output, prove, findAll);
			branchUndo.undo(input);
			
			// If it does not lead to a contradiction,
			// don't explore the other possibility unless findAll is enabled.
			if (!leftResult && !findAll) {
				// Even on this early exit the subsumption removals are undone, so the caller's
				// clause set is left unchanged.
				undoSubsume.undo(input);
				return false;
			}
						
			// Assign it False.
			branchUndo =
				assignLiteral(input, chosen, false);
			boolean rightResult =
				search(input, nodeN, chosen.toString() + " = F", displayProof, output, prove, findAll);
			branchUndo.undo(input);

			undoSubsume.undo(input);

			// A refutation needs both branches to be refuted. When findAll is set, both branches
			// are explored even after a model is found.
			if (leftResult && rightResult) {
				return true;
			}
			else {
				return false;
			}
		} // end of search for input != empty && !hasEmpty.
		
		// At this point input is the empty clause set
		// or hasEmpty.

		// Undo removals of subsumed clauses.
		undoSubsume.undo(input);

		// If input is empty, print satisfying assignment.
		if (inputEmpty) {
		
			// Print the title of the document.
			if (prove) {
				if (!displayProof) {
					output.appendString("Proof (Davis-Putnam)\n\n", "heading1");
				}
				output.appendString("Computation Results\n\n", "heading2");
				output.appendString("Counterexample found:\n\n", "outputRed");
			}
			else {
				if (!displayProof) {
					output.appendString("Solving (Davis-Putnam)\n\n", "heading1");
				}
				output.appendString("Computation Results\n\n", "heading2");
				output.appendString("Satisfying Assignment found:\n\n", "outputGreen");
			}
			
			// Walk up the tree.
			DefaultMutableTreeNode current = nodeN;
			// The root carries no edge label, so only the assignments on the path are printed,
			// from the deepest one up to the first.
			while(!current.isRoot()) {
					
				// Fetch the state.
				ProofTreeState state =
					(ProofTreeState)current.getUserObject();
				output.appendString(state.getEdgeLabel() + "\n", "output");
					
				// Go up one level.
				current = (DefaultMutableTreeNode)(current.getParent());
			}
			
			output.appendString("\n", "output");
		}
		
		// An empty clause refutes this branch (true). An empty clause set is a model (false).
		if (!inputEmpty) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Return a pure literal in the input clause set's current configuration.
	 * @param clauseSet The set, to browse for a pure literal.
	 * @return The corresponding literal, if found, or null.
	 */
	private static CNFLiteral findPureLiteral(CNFClauseSet clauseSet) {
		// For each phase.
		for(int phase = 0; phase < 2; phase++) {
		
			// For each atom.
			Iterator<Atom> a = clauseSet.atoms().iterator();
			while(a.hasNext()) {
				Atom atom = a.next();
                
				// Find the number of occurrences.
				Set<CNFClause> occurrences = clauseSet.getOccurrences(atom, phase == 0);

				// If no occurrence in this phase is found, the opposite phase is pure.
				if (occurrences.size() == 0) {
					// Phase 0 asks for positive occurrences. If there are none, the negative
					// literal is pure, and the other way round in phase 1.
					return new CNFLiteral(atom, (phase != 0));
				}
			}
		}
		
		return null;
	}

	/**
	 * Find a unit literal in the input clause set's current configuration.
	 * @param clauseSet The set, to browse for unit literals.
	 * @return The corresponding literal, if found, or null.
	 */
	private static CNFLiteral findUnitLiteral(CNFClauseSet clauseSet) {
		// For each clause.
		Iterator<CNFClause> i = clauseSet.iterator();
		while(i.hasNext()) {
			CNFClause clause = i.next();
            
			// If length is 1, return.
			if (clause.size() == 1) {
				Iterator<CNFLiteral> l = clause.iterator();
				// A size-1 clause holds exactly one literal, which becomes the unit.
				return l.next();
			}
		}
		
		return null;
	}
	
	/**
	 * Choose a literal to branch.
	 * 
	 * @return An atom under minimum average clause length.
	 */
	private static Atom chooseBranchAtom(CNFClauseSet input) {
		Atom best = null;
		int bestSumClauses = Integer.MAX_VALUE;
		
		// For every atom.
		Iterator<Atom> i = input.atoms().iterator();
		while (i.hasNext()) {
			Atom a = i.next();
			int numClauses = 0;
			int totalLength = 0;
			
			// Examine every phase.
			for (int phase = 0; phase < 2; phase++) {
				Set<CNFClause> occurrences = input.getOccurrences(a, phase == 0);
				numClauses += occurrences.size();
				totalLength += input.getTotalClauseLen(a, phase == 0);
				
			} //end of for each phase.
			
			// Integer division is used, e.g. 3 clauses of total length 8 give 8 / 3 = 2. The
			// strict < keeps the first atom found when there is a tie.
			if (totalLength / numClauses < bestSumClauses) {
				best = a;
				bestSumClauses = totalLength / numClauses;
			}

		} // end of for each atom.
		
		return best;
	}
	
	/**
	 * Assign a truth value.
	 * 
	 * @param atom The atom to assign.
	 * @param positive The value to assign.
	 * @return The sequence of changes, which can be undone afterwards.
	 */
	private static CNFUndoSequence assignLiteral(
		CNFClauseSet input,
		Atom atom,
		boolean positive
	) {
		CNFUndoSequence undoSet = new CNFUndoSequence();
		
		// Remove all clauses containing the atom in the given polarity.
		Set<CNFClause> clausesToRemove = input.getOccurrences(atom, positive);
		// The occurrence set is copied before walking it, so removing clauses from the set cannot
		// disturb the iteration, whether or not the occurrence set reflects those removals.
		Iterator<CNFClause> i =
			new LinkedList<CNFClause>(clausesToRemove).iterator();
		while(i.hasNext()) {
			// Remove the clause.
			CNFClause c = i.next();
			input.removeClause(c);
			undoSet.ClauseRemoved(c);
		}
		
		
		// Now remove all remaining occurrences from the clauses.
		CNFLiteral occurrence = new CNFLiteral(atom, !positive);
		Set<CNFClause> modifiedClauses = input.getOccurrences(atom, !positive);
		// This is also walked over a copy, because removing a literal changes which clauses hold
		// the atom in that polarity.
		Iterator<CNFClause> c = new LinkedList<CNFClause>(modifiedClauses).iterator();
		while (c.hasNext()) {
			CNFClause clause = c.next();
			clause.removeLiteral(occurrence);
			undoSet.LiteralRemoved(clause, occurrence);
		}

		return undoSet;
	}
}
