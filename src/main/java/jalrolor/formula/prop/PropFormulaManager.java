/*
 * Adds propositional-logic commands to the formula manager: onActivate registers the normal-form
 * commands (routed to processCommand), DIMACS read and write commands and a Horn-renaming check,
 * and onDeactivate unregisters the same seven names. DIMACS import reads the header, builds a
 * number-to-atom map and hands the rest of the stream to importDimacsMatrix. Export maps atoms to
 * integers, writes the header and hands the clauses to exportDimacsMatrix. The file commands open
 * dialogs in the directory of the last used file and show I/O and format errors through the
 * application's error output.
 */
package jalrolor.formula.prop;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.formula.Atom;
import jalrolor.formula.Formula;
import jalrolor.formula.FormulaException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.PropConnFormulaManager;
import jalrolor.formula.TypecheckException;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.io.importfilter.ExportException;
import jalrolor.io.importfilter.ImportException;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.prop.PropAtomSymbol;
import jalrolor.sym.prop.PropSymManager;

/**
 * Manages propositional formulas.
 */
public class PropFormulaManager extends PropConnFormulaManager {
  /**
   * Constructs a manager connected to a given application.
   * 
   * @param app
   *            Application to connect to
   * @param manager
   *            Symbol manager
   * @param lang
   *            Language
   */
  public PropFormulaManager(ApplicationJalroLor app, PropSymManager manager, FormulaBasedLanguage lang) {
    super(app, manager, lang);
  }

  /**
   * Imports an input file in DIMACS (or DIMACS-like) format and returns the
   * appropriate clause matrix.
   * 
   * @param ins
   *            Input stream with the input file
   * @return clause matrix
   * @throws IOException
   *             if I/O errors occur
   * @throws ImportException
   *             if the input file format is incorrect
   */
  public CNFClauseSet importDimacs(BufferedReader ins) throws IOException {
    // Skip comments
    String line;
    // Maps each DIMACS variable number (a boxed Integer key) to its atom; it stays empty if the
    // stream ends before a problem line.
    Map varMap = new HashMap();
    boolean isExpectedRow = false;
    // Loops until the problem line is handled or the stream ends; comment lines are skipped and
    // any other leading character aborts the import.
    while (!isExpectedRow) {
      if ((line = ins.readLine()) != null) {
        // An empty line falls through to the default case and is rejected with ImportException.
        switch (line.isEmpty() ? ' ' : line.charAt(0)) {
          case 'c':
            // Comment
            break;
          case 'p':
            // Line with matrix parameters
            String[] params = line.split("\\s++");
            // Splitting on runs of whitespace gives four tokens for a header such as "p cnf 3 2";
            // only the first three are checked and used here.
            if (!(params.length != 4 ||
                !params[0].equalsIgnoreCase("p") ||
                !params[1].equalsIgnoreCase("cnf"))) {
              try {
                int varCount = Integer.parseInt(params[2]);
                // For "p cnf 3 2" this creates atoms a1, a2 and a3 under keys 1 to 3; a zero or
                // negative count adds none.
                for (int i = 1; i <= varCount; ++i) {
                  varMap.put(i, new PropAtomSymbol("a" + i).getAtom());
                }
              } catch (NumberFormatException e) {
                // A non-numeric variable count is reported as a format error rather than escaping
                // as NumberFormatException.
                throw new ImportException("Invalid input file format");
              }
            } else {
              throw new ImportException("Invalid input file format");
            }
            isExpectedRow = true;
            break;
          default:
            throw new ImportException("Invalid input file format");
        }
      } else {
        isExpectedRow = true;
      }
    }

    // The reader is now positioned just after the header, so the matrix reader sees only the
    // clause lines.
    return importDimacsMatrix(ins, varMap);
  }

  /**
   * Exports given clause matrix in the DIMACS input file format.
   * 
   * @param matrix
   *            the clause matrix
   * @param outs
   *            output stream which leads to the output file
   * @param gaps
   *            <code>true</code> to allow that the output contains
   *            non-consecutive atom indices
   * @throws IOException
   *             if I/O errors occur
   * @throws ExportException
   *             if the clause matrix can not be correctly exported
   */
  public void exportDimacs(CNFClauseSet matrix, BufferedWriter outs, boolean gaps) throws IOException {
    Set atoms = matrix.atoms();
    Map mapping = mapAtomsToConsecutiveInts(atoms, gaps);
    // Without gaps the variable count is the number of distinct atoms; with gaps it is raised to
    // the largest mapped index, e.g. two atoms mapped to 1 and 5 give 5.
    int varCount = atoms.size();

    if (gaps) {
      for (Integer ix : (Collection<Integer>)mapping.values()) {
        if (ix.intValue() > varCount) {
          varCount = ix.intValue();
        }
      }
    }
    // The header states the variable count and the clause count, e.g. "p cnf 5 2", and is written
    // before any clause line.
    outs.write("p cnf " + varCount + " " + matrix.size());
    outs.newLine();
    exportDimacsMatrix(matrix, outs, mapping);
  }

  @Override
  protected void onActivate() {
    // Parent activation runs first; onDeactivate mirrors this by unregistering before calling the
    // parent.
    super.onActivate();

    try {
      // One processor serves redop, nnf, cnf and dnf; processCommand tells them apart by command
      // name.
      CommandProcessor proc = new CommandProcessor() {
        @Override
        public JalroLorBaseAST processingRequested(CommandEvent ev) {
          return processCommand(ev);
        }
      };

      Command cmd = new Command("redop [f:formula] -> formula",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/redop.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);
      cmd = new Command("nnf [f:formula] -> formula",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/nnf.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);
      // The optional "-c" or "-complete" prefix sets flag c, which processCommand uses to build
      // complete CNF.
      cmd = new Command("cnf [('-' (c:'c'|c:'complete') ' '+)? f:formula] -> formula",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/cnf.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);
      cmd = new Command("dnf [f:formula] -> formula",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/dnf.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);

      // Shared by dimacsRead and dimacsWrite; any command name other than dimacsread is handled as
      // a write.
      proc = new CommandProcessor() {
        @Override
        public JalroLorBaseAST processingRequested(CommandEvent ev) {
          ParameterSet params = ev.getParameters();

          if (ev.getCmdName().equalsIgnoreCase("dimacsread")) {
            IdentifierNode idParam;
            // The command grammar makes id mandatory, so a missing value means parameter handling
            // failed internally.
            if ((idParam = (IdentifierNode)params.getSingularParameter("id")) == null) {
              throw new InternalException(InternalException.FM_CMD_PARAM_FAILED);
            }
            String id = idParam.getIdentifier();
            // With the editor flag the current specification will be replaced, so the command
            // stops if checkSpecUnsaved returns false.
            if (params.isFlagSet("edit") && !app.ioMgr.checkSpecUnsaved()) {
              return null;
            }
            // Dialogs open in the directory of the last file used; that setting is updated only
            // after a successful import.
            File lastFile = app.settingsMgr.getLastFile();
            File dir = lastFile.getParentFile();
            JFileChooser fc = new JFileChooser(dir);
            fc.addChoosableFileFilter(new DimacsFileFilter());
            int result;
            if ((result = fc.showOpenDialog(app.ioMgr.getMainWindow())) == JFileChooser.APPROVE_OPTION) {
              File file = fc.getSelectedFile();
              try {
                BufferedReader ins = new BufferedReader(new FileReader(file));
                Formula frm;
                try {
                  // Import
                  frm = importDimacs(ins).toFormula();
                } finally {
                  // The reader is closed even when parsing throws, before the exception reaches
                  // the outer handlers.
                  ins.close();
                }
                // Any formula already stored under this id is removed first, so re-reading a file
                // replaces it; the new one is tagged as CNF.
                removeFormula(id);
                String[] tags = { ATTR_CNF };
                try {
                  addFormula(new NamedFormula(id, frm), tags);
                } catch (FormulaException e) {
                  // Type or formula errors while adding are escalated as internal errors rather
                  // than shown to the user.
                  throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                } catch (TypecheckException e) {
                  throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                }
                // Open in editor
                if (params.isFlagSet("edit")) {
                  String frmStrg = frm.toString();
                  StringBuilder buf = new StringBuilder(frmStrg.length());
                  // The editor text has the form "THEOREM id :" followed by the indented formula
                  // passed through wrapFormulaStrg.
                  buf.append("THEOREM " + id + " :\n  ");
                  wrapFormulaStrg(frmStrg, buf, 60, true);
                  app.ioMgr.setSpec(buf.toString(), false);
                }
                app.ioMgr.quickOutput(" Done.");
                app.settingsMgr.setLastFile(file);
              } catch (IOException e) {
                app.ioMgr.quickErrorOutput(e.getMessage());
              } catch (ImportException e) {
                app.ioMgr.quickErrorOutput(e.getMessage());
              }
            }
            return null;
          } else {
            Formula frm;
            // The formula comes either from the inline f parameter or from the stored formula
            // named by id.
            try {
              // Obtain formula
              frm = params.getFormulaOrNamedFormula("f", "id",
                  lang, PropFormulaManager.this, symMgr, symMgr.isAutodeclEnabled()).getFormula();
            } catch (CommandException e) {
              throw new InternalException(InternalException.FM_AST_INVALID);
            } catch (TypecheckException e) {
              // Type and formula errors are reported and leave frm null, which skips the save
              // dialog.
              app.ioMgr.quickErrorOutput(e.getMessage());
              frm = null;
            } catch (FormulaException e) {
              app.ioMgr.quickErrorOutput(e.getMessage());
              frm = null;
            }

            if (frm != null) {
              File lastFile = app.settingsMgr.getLastFile();
              File dir = lastFile.getParentFile();
              JFileChooser fc = new JFileChooser(dir);
              fc.addChoosableFileFilter(new DimacsFileFilter());
              int result;
              if ((result = fc.showSaveDialog(app.ioMgr.getMainWindow())) == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                // A chosen name without any dot gets ".dimacs" appended, e.g. "out" becomes
                // "out.dimacs".
                if (file.getName().indexOf(".") == -1) {
                  file = new File(file.getPath() + ".dimacs");
                }
                boolean chosen;
                // Writing proceeds when the file is new or the user confirms overwriting with OK.
                if (chosen = ((!file.exists() ||
                    JOptionPane.showConfirmDialog(null,
                        "File \"" + file.getName() + "\"\n" + "already exists. Overwrite?",
                        "File exists", JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.ERROR_MESSAGE) == JOptionPane.OK_OPTION))) {
                  // Get clause matrix representation
                  CNFClauseSet clauses = toCNFClauseSet(frm);
                  // Conversion to clauses happens before the file is opened, and the writer is
                  // closed in finally even if export throws.
                  try {
                    BufferedWriter outs = new BufferedWriter(new FileWriter(file));
                    try {
                      // The gaps flag from "-g" or "-gaps" lets the atom indices in the output
                      // skip numbers.
                      exportDimacs(clauses, outs, params.isFlagSet("gaps"));
                    } finally {
                      outs.close();
                    }
                  } catch (IOException e) {
                    app.ioMgr.quickErrorOutput(e.getMessage());
                  } catch (ExportException e) {
                    app.ioMgr.quickErrorOutput(e.getMessage());
                  }
                }
              }
            }
            return null;
          }
        }
      };

      cmd = new Command("dimacsRead [' '* ((edit:'-e'|edit:'-editor') ' '+)? id:id]",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/dimacsRead.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);
      cmd = new Command("dimacsWrite [('-' (gaps:'g'|gaps:'gaps') ' '+)? (f:formula|id:id)]",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/dimacsWrite.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);

      proc = new CommandProcessor() {
        @Override
        public JalroLorBaseAST processingRequested(CommandEvent ev) {
          ParameterSet params = ev.getParameters();

          FormulaFactory fact = (FormulaFactory)params.getSingularParameter("f");
          try {
            // Builds a temporary formula using the symbol manager's autodeclaration setting, then
            // checks its clause set for a Horn renaming.
            Formula frm = fact.makeTemp(symMgr, symMgr.isAutodeclEnabled());
            CNFClauseSet clauseSet = toCNFClauseSet(frm);
            Set tmp;
            // computeHornRenaming returns null when no renaming exists and an empty set when none
            // is needed; otherwise the set lists atoms to invert, printed like "{a1, a3}".
            if ((tmp = clauseSet.computeHornRenaming()) == null) {
              app.ioMgr.quickErrorOutput("This formula is not Horn-renamable");
            } else {
              if (tmp.isEmpty()) {
                app.ioMgr.quickOutput(" This formula is already Horn. No renaming is needed.");
              } else {
                app.ioMgr.quickOutput(" This formula is Horn-renamable.\n");
                app.ioMgr.quickOutput(" A possible renaming is to invert the following " +
                    "atoms: {");
                for (Iterator it = tmp.iterator(); it.hasNext();) {
                  Atom atom = (Atom)it.next();
                  app.ioMgr.quickOutput(atom.toString());
                  // A separator is written only between atoms, never after the last one.
                  if (it.hasNext()) {
                    app.ioMgr.quickOutput(", ");
                  }
                }
                app.ioMgr.quickOutput("}");
              }
            }
          } catch (TypecheckException e) {
            app.ioMgr.quickErrorOutput(e.getMessage());
          }
          return null;
        }
      };
      cmd = new Command("hornRenaming [f:formula]",
          ClassLoader.getSystemResource("data/help/cmd/frm/prop/hornRenaming.html"),
          this.app.langMgr,
          false,
          proc);
      app.cmdMgr.registerSysCmd(cmd);
    } catch (CommandException e) {
      throw new InternalException(InternalException.FM_CMD_FAILED);
    }
  }

  @Override
  protected void onDeactivate() {
    try {
      // Unregisters all seven commands in the reverse order of their registration before the
      // parent deactivates.
      app.cmdMgr.unregisterSysCmd("hornRenaming");
      app.cmdMgr.unregisterSysCmd("dimacsWrite");
      app.cmdMgr.unregisterSysCmd("dimacsRead");
      app.cmdMgr.unregisterSysCmd("dnf");
      app.cmdMgr.unregisterSysCmd("cnf");
      app.cmdMgr.unregisterSysCmd("nnf");
      app.cmdMgr.unregisterSysCmd("redop");
    } catch (CommandException e) {
      throw new InternalException(InternalException.FM_CMD_FAILED);
    }

    super.onDeactivate();
  }

  /**
   * Processes logic-specific commands.
   * 
   * @param ev
   *            command event
   * @return parse tree of the resulting formula, or an error node
   */
  final JalroLorBaseAST processCommand(CommandEvent ev) {
    ParameterSet params = ev.getParameters();

    FormulaFactory fact = (FormulaFactory)params.getSingularParameter("f");
    Formula frm;
    try {
      // A type error in the argument yields an error node returned to the command system instead
      // of an exception.
      frm = fact.makeTemp(this.symMgr, this.symMgr.isAutodeclEnabled());
    } catch (TypecheckException e) {
      return new ErrorNode(e.getMessage());
    }
    // The name checks are independent, and since the names differ at most one transformation runs
    // for a given command.
    if (ev.getCmdName().equalsIgnoreCase("redop")) {
      frm = reduceOpSet(frm);
    }
    if (ev.getCmdName().equalsIgnoreCase("nnf")) {
      frm = toNNF(frm);
    }
    if (ev.getCmdName().equalsIgnoreCase("cnf")) {
      if (params.isFlagSet("c")) {
        CNFClauseSet clauseSet;
        // Complete CNF extends every clause with each atom of the whole clause set that it lacks,
        // in every polarity combination.
        Set atoms = (clauseSet = toCNFClauseSet(frm)).atoms();
        // Construct complete CNF
        CNFClauseSet complete = new CNFClauseSet();
        for (CNFClause clause : clauseSet) {
          // Determine atoms which do not occur in this clause
          Set unknown = new TreeSet<Atom>((a1, a2) -> a1.getAtomSymbol().compareTo(a2.getAtomSymbol()));
          // Missing atoms go into a set ordered by atom symbol, so the bit positions below follow
          // symbol order.
          for (Atom atom : (Set<Atom>) atoms) {
            if (clause.getLiteral(atom) == null) {
              unknown.add(atom);
            }
          }
          // Instantiate atoms in all possible combinations
          int count = ((int) Math.pow(2.0, unknown.size()));
          // With k missing atoms there are 2^k extensions; for atoms {a1, a2, a3} and clause (a1),
          // unknown is {a2, a3} and count is 4.
          for (int i = 0; i < count; ++i) {
            // Add basic literals
            CNFClause newClause = complete.addClause();
            // Each extension starts with a copy of the original clause's literals.
            for (CNFLiteral literal : clause) {
              // Not expected to fire: copied literals come from one clause and the added atoms are
              // absent from it.
              if (!newClause.addLiteral(literal)) {
                throw new InternalException(InternalException.FM_TAUT_CLAUSE); // should not happen
              }
            }
            // Add unknown literals
            int relevantBit = 1;
            // The atom at position j in symbol order reads bit 2^j of i; with i = 2, a2 gets false
            // and a3 gets true as the CNFLiteral flag.
            for (Atom atom : (TreeSet<Atom>) unknown) {
              if (!newClause.addLiteral(new CNFLiteral(atom,
                  (i & relevantBit) != 0))) {
                throw new InternalException(InternalException.FM_TAUT_CLAUSE); // should not happen
              }
              relevantBit = relevantBit << 1;
            }
            // Sort literals
            newClause.sortLiterals(new Comparator<CNFLiteral>() {
              // Orders literals by atom symbol, and for the same atom puts the negative literal
              // before the positive one.
              @Override
              public int compare(CNFLiteral o1, CNFLiteral o2) {
                Atom atom1 = o1.getAtom();
                boolean pos1 = o1.isPositive();
                Atom atom2 = o2.getAtom();
                boolean pos2 = o2.isPositive();

                if (atom1.equals(atom2)) {
                  // Negative literal < positive literal
                  if (!pos1 && pos2) {
                    return -1;
                  } else {
                    if (pos1 && !pos2) {
                      return +1;
                    } else {
                      return 0;
                    }
                  }
                } else {
                  return atom1.getAtomSymbol().compareTo(atom2.getAtomSymbol());
                }
              }
            });
          }
        }
        // The collected expanded clauses become the formula that replaces the input; without the
        // flag plain toCNF is used.
        frm = complete.toFormula();
      } else {
        frm = toCNF(frm);
      }
    }
    if (ev.getCmdName().equalsIgnoreCase("dnf")) {
      frm = toDNF(frm);
    }
    // Whichever transformation ran, the resulting formula is returned as a parse tree.
    return FormulaFactory.formulaToAST(frm);
  }
}
