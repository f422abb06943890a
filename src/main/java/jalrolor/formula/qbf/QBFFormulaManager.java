/*
 * Provides quantified Boolean formula handling on top of QuantFormulaManager. Normal-form
 * conversions here keep the quantifier prefix apart from the matrix. The class also converts
 * formulas into QCNFClauseSet objects, generates random QCNF instances, and imports and exports
 * the QPRO and QDIMACS text formats. Universal expansion and preprocessing are forwarded to
 * expandManager, and spec learning tests to specLearnManager. The protected factory methods
 * makeQuant, makeVarSymbol and makeVar let inherited transformations build QBF-specific
 * quantifiers, symbols and variables. onActivate wires all of this to console commands, file
 * choosers and the editor, and onDeactivate removes those commands before deactivating the
 * superclass.
 */
package jalrolor.formula.qbf;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jalrolor.app.ApplicationJalroLor;
import jalrolor.app.InternalException;
import jalrolor.cmd.Command;
import jalrolor.cmd.CommandEvent;
import jalrolor.cmd.CommandException;
import jalrolor.cmd.CommandProcessor;
import jalrolor.cmd.ParameterSet;
import jalrolor.formula.AnswerPredicate;
import jalrolor.formula.Atom;
import jalrolor.formula.DuplicatePrefixVariableException;
import jalrolor.formula.Exists;
import jalrolor.formula.ForAll;
import jalrolor.formula.Formula;
import jalrolor.formula.FormulaAttributeException;
import jalrolor.formula.FormulaException;
import jalrolor.formula.FormulaStructException;
import jalrolor.formula.NamedFormula;
import jalrolor.formula.PredFormulaManager;
import jalrolor.formula.QuantFormulaManager;
import jalrolor.formula.Quantifier;
import jalrolor.formula.TypecheckException;
import jalrolor.formula.Variable;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.io.IODocument;
import jalrolor.io.importfilter.ExportException;
import jalrolor.io.importfilter.ImportException;
import jalrolor.lang.FormulaBasedLanguage;
import jalrolor.parser.IdentifierNode;
import jalrolor.parser.IntegerNode;
import jalrolor.parser.StringNode;
import jalrolor.parser.ast.ErrorNode;
import jalrolor.parser.ast.JalroLorBaseAST;
import jalrolor.parser.formula.FormulaFactory;
import jalrolor.sym.Symbol;
import jalrolor.sym.VariableSymbol;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFFreeVarSymbol;
import jalrolor.sym.qbf.QBFSymManager;
import jalrolor.sym.qbf.QBFUnivVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/**
 * The overrides in this class peel off or rebuild the quantifier prefix and hand the
 * quantifier-free matrix to the superclass with transfBottomUp false. The command handlers
 * registered in onActivate call back into these methods through the enclosing instance.
 */
public class QBFFormulaManager extends QuantFormulaManager {

   /**
    * Runs universal expansion, QDIMACS preprocessing, the preprocessing benchmark and abbreviation
    * introduction. It receives the I/O manager and a reference back to this manager when it is
    * built.
    */
   final QBFExpandManagerExt           expandManager;   
   /**
    * Used only by the specLearnTest command. Besides this manager, it receives the application's
    * I/O and settings managers.
    */
   final QBFSpecLearnManagerExt        specLearnManager;   
   
     
   public QBFFormulaManager(ApplicationJalroLor app, QBFSymManager symMgr, 
                            FormulaBasedLanguage lang) {
      super(app, symMgr, lang);
      // Both helpers are created once per manager and kept in final fields, so every command
      // processor registered in onActivate shares the same instances.
      expandManager = new QBFExpandManagerExt(app.ioMgr, this);
      specLearnManager = new QBFSpecLearnManagerExt(app.ioMgr, this, app.settingsMgr);
   }

   
   /**
    * Returns the priority of a naked QBFormula operation.
    * @see PredFormulaManager#getPriority(Formula)
    */
   public static int getPriority(Formula f) {
      // QBF formulas use the same operator priorities as predicate formulas, so both overloads
      // only forward to PredFormulaManager.
      return PredFormulaManager.getPriority(f);
   }
   
   
   /**
    * Returns the priority value of a specific QBFormula Operator.
    * @see PredFormulaManager#getPriority(int)
    */
   public static int getPriority(int opcode) {
      return PredFormulaManager.getPriority(opcode);
   }
   
   
   /**
    * @see QuantFormulaManager#toCNF(Formula, boolean)
    */
   public Formula toCNF(Formula f, boolean transfBottomUp)
   throws FormulaStructException {
      // A formula already tagged with ATTR_CNF is returned as it is, skipping both the PNF step
      // and the matrix conversion. A FormulaAttributeException here means the predefined attribute
      // is unknown, and it is raised as an InternalException rather than passed to the caller.
      try {
         // Ignore already converted formulas
         if (super.hasFormulaAttribute(f, ATTR_CNF, false)) {
            return f;
         }
         
      } catch (FormulaAttributeException e) {
         throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
      }
      
      // Convert f to PNF
      if (transfBottomUp) {
         // With transfBottomUp false the caller must pass a formula already in prenex form.
         // Otherwise it is converted first, so that all quantifiers sit in one leading prefix that
         // the instanceof test below can detect.
         f = toPNF(f);
      }
      
      // f already in PNF: Convert the matrix and compose result
      if (f instanceof Quantifier) {
         Formula cnfMatrix = super.toCNF(getMatrix(f, false), false);
         return composePrefixAndMatrix((Quantifier) f, cnfMatrix);
         
      } else {
         // Without a leading quantifier the formula has no prefix to preserve and goes to the
         // superclass directly.
         return super.toCNF(f, false);
      }
   }   
   
   
   /**
    * @see QuantFormulaManager#toDNF(Formula, boolean)
    */
   public Formula toDNF(Formula f, boolean transfBottomUp)
   throws FormulaStructException {      
      // Convert f to PNF
      if (transfBottomUp) {
         // This mirrors toCNF but has no ATTR_CNF shortcut, so every call converts the matrix
         // again.
         f = toPNF(f);
      }
      
      // f already in PNF: Convert the matrix and compose result
      if (f instanceof Quantifier) {
         // The prefix stays unchanged and only the matrix is distributed into DNF. For example,
         // Exists y. ((a or b) and c) becomes Exists y. ((a and c) or (b and c)).
         Formula dnfMatrix = super.toDNF(getMatrix(f, false), false);
         return composePrefixAndMatrix((Quantifier) f, dnfMatrix);
         
      } else {
         return super.toDNF(f, false);
      }
   }   


   /**
    * @see QuantFormulaManager#toCNFClauseSet(Formula)
    */
   public QCNFClauseSet toCNFClauseSet(Formula f) {
      // This overload always converts to CNF first. It turns a FormulaStructException into an
      // InternalException, so its callers do not have to handle the checked exception.
      try {
         return toCNFClauseSet(f, true);
      } catch (FormulaStructException e) {
         throw new InternalException(InternalException.FM_STRUCT_INVALID);
      }
   }

   
   /**
    * @see QuantFormulaManager#toCNFClauseSet(Formula, boolean)
    */
   public QCNFClauseSet toCNFClauseSet(Formula f, boolean transfBottomUp)
   throws FormulaStructException {
      // Convert to CNF if required
      if (transfBottomUp) {
         // With transfBottomUp false the caller must supply a prefix followed by a CNF matrix,
         // because the recursion below reads the matrix directly as clauses.
         f = toCNF(f);
      }
      
      // Evaluate prefix and store symbols in list
      List<QBFVariableSymbol> varSymbols = new LinkedList<QBFVariableSymbol>();
      
      // Peels the prefix from the outside in, so varSymbols lists the outermost variable first.
      // The cast requires every quantified variable to carry a QBFVariableSymbol. For ForAll x.
      // Exists y. M the list is [x, y] and f ends as M.
      while (f instanceof Quantifier) {
         Quantifier quant = (Quantifier) f;
         QBFVariableSymbol quantVar = (QBFVariableSymbol) quant.getVariable();
         varSymbols.add(quantVar);
         f = quant.getFormula();
      }
      
      
      // Initialize new clause set.
      // Notice: formula is in CNF, have to check for duplicate prefix vars 
      QCNFClauseSet result;
      
      try {
         // QCNFClauseSet rejects a variable that appears twice in the prefix. That rejection is
         // reported as a FormulaStructException carrying the same message.
         result = new QCNFClauseSet(varSymbols);
      } catch (DuplicatePrefixVariableException e) {
         throw new FormulaStructException(e.getMessage());
      }
      
      // An empty first clause is added to the new set before the recursion. It is handed to
      // recursiveCNFClauseSet together with the set and the quantifier-free matrix f.
      CNFClause rootClause = result.addClause();
      recursiveCNFClauseSet(f, result, rootClause);
      
      return result;
   }   
   

   /**
    * @see QuantFormulaManager#toSkolemizedPNF(Formula, boolean)
    */
   public Formula toSkolemizedPNF(Formula form, boolean transfBottomUp)
   throws FormulaStructException {
      // Same ATTR_CNF shortcut as in toCNF: a tagged formula is returned unchanged, and an unknown
      // attribute is an internal error.
      try {
         // Ignore already converted formulas
         if (super.hasFormulaAttribute(form, ATTR_CNF, false)) {
            return form;
         }
         
      } catch (FormulaAttributeException e) {
         throw new InternalException(InternalException.FM_ATTRIBUTE_PREDEF);
      }

      
      // Strip the universal prefix, existentials cannot be skolemized here
      Formula matrix = cleanVarNames(form);
      
      if (transfBottomUp) {
         matrix = toPNF(matrix);
      }
      
      // Only a purely universal prefix can be dropped. Each leading ForAll is removed, and the
      // first Exists in the prefix aborts with a FormulaStructException. ForAll x. ForAll y. M
      // passes M on to the superclass, while ForAll x. Exists y. M fails.
      while (matrix instanceof Quantifier) {
         if (matrix instanceof Exists) {
            throw new FormulaStructException("this QBF formula cannot be skolemized");
         }
         matrix = ((Quantifier) matrix).getFormula(); 
      }

      // What reaches the superclass no longer starts with a quantifier, and the superclass is
      // called with transfBottomUp false, so it does no prenex conversion of its own.
      return super.toSkolemizedPNF(matrix, false);
   }
   
   
   /**
    * @see QuantFormulaManager#getMatrix(Formula, boolean)
    */
   public Formula getMatrix(Formula formula, boolean transfBottomUp) {
      // Prenex conversion uses this class's toPNF. The superclass is always called with
      // transfBottomUp false.
      if (transfBottomUp) {
         formula = toPNF(formula);
      }
      
      return super.getMatrix(formula, false);
   }
   
   
   /**
    * @see QuantFormulaManager#makeAnswerPredicate(Formula, boolean)
    */
   public AnswerPredicate makeAnswerPredicate(Formula f, boolean transfBottomUp) {
      // Always returns null, whatever f and transfBottomUp are, so no answer predicate is built
      // for QBF formulas.
      return null;
   }   

   
   /**
    * Generates a random QCNF formula with alternating quantifier blocks.
    * Returns null for invalid parameters, on cancellation or if too many
    * attempts failed.
    */
   public QCNFClauseSet generateRandomQCNF(
      int quantBlocks, 
      int quantBlockSize, 
      int clauses, 
      int clSize, 
      boolean hornEnabled
   ) {
      // Check requested size
      Random rnd = new Random();
      
      // Non-positive block counts, block sizes or clause counts, and clause sizes below 2, are
      // rejected before any array is allocated.
      if (quantBlocks <= 0 || quantBlockSize <= 0 || 
          clauses <= 0 || clSize < 2) {
         
         return null;
      }
      
      
      // Initialize symbols, atoms and literals
      // First index reflects the quant. block
      // Second index reflects the var index within the block
      QBFVariableSymbol[][] quantSymbols = new QBFVariableSymbol[quantBlocks][quantBlockSize];
      QBFVariable[][] vars =  new QBFVariable[quantBlocks][quantBlockSize];
      // Each variable's two literals are built once. lits[i][j][0] is the negative literal and
      // lits[i][j][1] the positive one, so a polarity of 0 or 1 indexes the table directly.
      CNFLiteral[][][] lits = new CNFLiteral[quantBlocks][quantBlockSize][2];
      List<QBFVariableSymbol> prefixList = new LinkedList<QBFVariableSymbol>();
            
      // prefixList receives the blocks outermost first, with every variable of block i ahead of
      // those of block i+1.
      for (int i = 0; i != quantBlocks; i++) {
         for (int j = 0; j != quantBlockSize; j++) {
            
            // Parity fixes the quantifier so that the innermost block, i = quantBlocks - 1, is
            // always existential and the blocks alternate outward. With quantBlocks = 3, blocks 0
            // and 2 are existential (y_0_j, y_2_j) and block 1 is universal (x_1_j). With
            // quantBlocks = 2, block 0 is universal and block 1 existential.
            if ((i % 2) != (quantBlocks % 2)) {
               // Existential block
               quantSymbols[i][j] = new QBFExVarSymbol("y_" + i + "_" + j);

            } else {
               // Universal block
               quantSymbols[i][j] = new QBFUnivVarSymbol("x_" + i + "_" + j);
            }
            
            prefixList.add(quantSymbols[i][j]);
            // The variable is taken from its symbol, so both literals are built on the variable
            // that the prefix refers to.
            vars[i][j] = quantSymbols[i][j].getVar();
            lits[i][j][0] = new CNFLiteral(vars[i][j], false);
            lits[i][j][1] = new CNFLiteral(vars[i][j], true);
         }                
      }
         
               
      // Construct new clause set and enable the search cache
      QCNFClauseSet qcnf = null;

      try {
         // Names are unique by construction because they embed block and index. A duplicate here
         // therefore means an inconsistent prefix and becomes an InternalException.
         qcnf = new QCNFClauseSet(prefixList);
      } catch (DuplicatePrefixVariableException e) {
         throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
      }
      
      qcnf.setCacheEnabled(true);
      
      // Each pass of the outer loop fills one clause slot. The inner loop leaves only by adopting
      // a candidate or by returning null from the whole method.
      while (qcnf.size() < clauses) {
         // There might be some duplicate clauses, retry until a
         // distinct one is adopted
         int numTries = 0;

         while (true) {
            // Generate clause with 'clSize' literals
            boolean clitRestriction = true;
            // numPos counts positive literals and hornClitPos counts existential ones. hornLitCopy
            // remembers the last existential literal added. Together they drive the Horn
            // restriction and the acceptance test after the candidate is complete.
            int numPos = 0;
            int hornClitPos = 0;
            CNFLiteral hornLitCopy = null;
            CNFClause kthClause = new CNFClause();
            
            // l counts literals actually placed and advances only in the success branch below. A
            // finished candidate therefore always holds clSize literals, unless the method has
            // returned null first.
            for (int l = 0; l < clSize;) {
               // Number of added literals must be exact
               int litsBeforeAdd = kthClause.size();
               int numLitTries = 0;
               
               // Generate new literal with unique variable
               int quantBlock;
               int quantIndex;
               
               while (true) {
                  // Quantifier block index
                  quantBlock = rnd.nextInt(quantBlocks);
                  
                  // Index of next quantified variable
                  quantIndex = rnd.nextInt(quantBlockSize);
                  
                  // Polarity: 1 looks up the positive, 0 the negative literal
                  int polarity = 0;
                  
                  // Once numPos reaches 1 in Horn mode, polarity stays 0, so every later literal
                  // of this candidate is negative. Without Horn mode each draw is a fair coin.
                  if (!hornEnabled || numPos == 0) {
                     // A Horn clause takes at most one positive literal
                     polarity = rnd.nextBoolean() ? 1 : 0;
                  }
                   
                  // Variable might already be present in the clause,
                  // generate a new one then
                  numLitTries++;            
                  boolean added = kthClause.addLiteral(lits[quantBlock][quantIndex][polarity]);
                  
                  // Each literal position allows up to 2 * clSize random draws. The draw that
                  // reaches that count, or a cancellation, ends the whole generation with null.
                  // For clSize = 3 this happens on the sixth draw for one position.
                  if (numLitTries >= 2 * clSize || isCancelled()) {
                     return null;
                  }
                  
                  // Success needs both a true return from addLiteral and a larger clause, so a
                  // call that returns true without growing the clause still counts as a failed
                  // draw.
                  if (added && kthClause.size() != litsBeforeAdd) {
                     // Success, terminate loop
                     if (quantBlock % 2 != quantBlocks % 2) {
                        // Existential block
                        hornClitPos++;
                        // Only the most recent existential literal is kept. That is enough because
                        // it is consulted only when hornClitPos ends at exactly 1.
                        hornLitCopy = lits[quantBlock][quantIndex][polarity];
                     }
                     
                     if (polarity != 0) {
                        numPos++;
                     }
                        
                     l++;                        
                     break;
                  }
               }
            }
            
            // Check the random clause
            numTries++;
            
            // Reaching 2 * clauses candidates for one slot gives up. With clauses = 5, the tenth
            // candidate for a slot returns null before it is checked. Candidates with no
            // existential literal, and with Horn mode off those with exactly one, keep
            // clitRestriction true and are always discarded.
            if (numTries >= 2 * clauses || isCancelled()) {
               // Too many duplicate clauses generated
               return null;
            }

            
            // Check if clause may be adopted
            if (hornClitPos > 1) { 
               // Several existential literals, clause is accepted
               clitRestriction = false;               
            
            } else if (hornEnabled && hornClitPos == 1) {
               // Check if this single existential literal can exist in
               // a Horn formula.
               boolean hornLitPos = hornLitCopy.isPositive();             
               boolean altAdmit;
               
               // (a) The complementary existential literal does not occur
               // in the formula yet
               Set<CNFClause> compClauses = qcnf.getOccurrences(hornLitCopy.getAtom(), !hornLitPos);
               
               // getOccurrences supplies the clauses already in qcnf that contain the same
               // existential atom with the opposite sign. If there are none, the new literal is
               // admitted without further checks.
               if (compClauses.isEmpty()) {
                  // First occurrence of existential var is always OK
                  altAdmit = true;
               
               } else {
                  // (b) Each complementarily occurring clause contains another
                  // existential variable or a complementary universal variable
                  // from a block not later than the existential variable's
                  QBFExVarSymbol exVarSym = (QBFExVarSymbol) hornLitCopy.getAtom().getAtomSymbol();
                  // altAdmit starts true so that the loop can begin; each complementary clause
                  // then has to set it true again on its own. The outer loop stops at the first
                  // clause that leaves it false.
                  altAdmit = true;
                                    
                  Iterator<CNFClause> iter = compClauses.iterator();
                  
                  while (iter.hasNext() && altAdmit) {
                     CNFClause compClause = iter.next();
                     Symbol sym;
                     // Reset for each clause: this clause qualifies only if at least one of its
                     // literals passes one of the two tests below.
                     altAdmit = false;
                     
                     // Iterate through all literals and check the demanded property
                     Iterator<CNFLiteral> compIter = compClause.iterator();
                     
                     while (compIter.hasNext()) { 
                        CNFLiteral compLit = compIter.next();
                        // Literals are classified by the symbol of their atom. A different
                        // existential variable qualifies at once, while the same existential
                        // variable never does.
                        sym = compLit.getAtom().getAtomSymbol();
                        
                        if (sym instanceof QBFExVarSymbol) {
                           if (!sym.equals(exVarSym)) {
                              // Some other existential variable occurs                              
                              altAdmit = true;   
                           }
                           
                        } else if (kthClause.containsComplementaryLiteral(compLit)) { 
                           // Check whether univ variable occurs before hornLitVar
                           if (qcnf.hasLowerOrEqualQuantBlockIndex(
                              (QBFUnivVarSymbol) sym, exVarSym)) {
                              
                              // A non-existential literal qualifies only when its complement is in
                              // the new clause and its variable lies in a block at or before the
                              // existential variable's block. The cast requires such literals to
                              // be universal.
                              altAdmit = true;
                           }
                        }
                                                
                     }
                  }
               } 
               
               // Weight altadmit by the quantifier block size
               double probAltAdmit = Math.sqrt(quantBlockSize);
               
               // An admission survives with probability sqrt(n)/n = 1/sqrt(n) for block size n.
               // With n = 4, Math.random() * 4 exceeds 2 half the time, so half of the admitted
               // candidates are dropped. With n = 1 the product stays below 1 and nothing is
               // dropped.
               if (Math.random() * quantBlockSize > probAltAdmit) {
                  // Enforce to drop the alternative
                  altAdmit = false;
               }
               
               // clitRestriction ends false only when the single existential literal was admitted
               // and survived the random drop.
               clitRestriction = !altAdmit;
            }
            
            // Integrate clause if acceptable
            if (!clitRestriction && 
                !qcnf.containsAlikeClause(kthClause)) {
               
               // Adopt clause
               qcnf.adoptClause(kthClause);
               // Adopting a candidate ends the retry loop for this slot. A rejected candidate, or
               // one with an alike clause already in qcnf, falls through, and the next candidate
               // counts toward numTries.
               break;
            }
         }
      }

      // Reached only when qcnf.size() is no longer below clauses. A null return is reserved for
      // invalid parameters, too many draws or candidates, and cancellation.
      return qcnf;
   }

   
   /**
    * Imports a formula in QPRO format.
    */
   public Formula importqpro(BufferedReader in) throws IOException {
      // Prepare buffer, brackets stack and input state
      LinkedList<Integer> bracketStack = new LinkedList<Integer>();
      // The stack starts with a 0 sentinel so that getLast after popping the outermost group still
      // finds an element. The sentinel matches neither 'c' nor 'd', so closing the outermost group
      // appends no operator.
      bracketStack.add(0);
      
      // headerPending stays true until the first QBF line. Before that only comment lines are
      // allowed; after it, a line starting with 'c' opens a conjunction instead of being skipped.
      boolean headerPending = true;
      boolean inputRead = false;
      // Each line is translated into this application's formula syntax in outStr, and the text is
      // parsed once at the end. For the lines QBF, 3, q, e 1, a 2 3, d, 1 2, 3, /d, /q, QBF the
      // text becomes (Exists v1. ForAll v2. ForAll v3. (v1 or v2 or not v3)).
      StringBuilder outStr = new StringBuilder();
            
      while (!inputRead) {
         // Read next line in file
         String line = in.readLine();
         
         // Reading ends only at the second QBF line or at an unrecognised line after the header.
         // End of input before that, or any empty line, aborts the import.
         if (line == null || line.isEmpty()) {
            // Error: Identifier expected or invalid QBF format
            // (Empty input files are treated as errors)
            throw new ImportException("Invalid input file format");
         }
         
         // Tokenize received line: Examine first char
         char startChar = line.charAt(0);
         
         if ((startChar == 'c') && headerPending) {
            // Ignore comment lines before the header
            continue;  
         } 
         
         if ((startChar == 'Q')) {
            // Substring QBF expected
            if (line.substring(0, 3).equalsIgnoreCase("QBF")) {
               // The first QBF line is the header, and any later one closes the input. If nothing
               // follows QBF on the header line, the next line is read and discarded without being
               // checked.
               if (headerPending) {
                  headerPending = false;
                  
                  line = line.substring(3).trim();
                  
                  if (line.isEmpty()) {
                     // Skip the following line
                     in.readLine();
                  }
                  
                  continue;
               } 
               
               // Closing QBF line, input is complete
               inputRead = true;
               continue;

            } else {
               // Invalid file format
               throw new ImportException("Invalid input file format");
            }
         }
         
         if ((startChar == 'q') && !headerPending) {
            // A quantifier group pushes 'q', so the slash line that closes a clause inside it
            // appends no operator. The group's prefix and body end up inside one pair of
            // parentheses.
            bracketStack.addLast((int) startChar);
            outStr.append('(');
            continue;  
         } 
         
         if ((startChar == 'a') && !headerPending) {
            // Process forall quantified variable sequence.
            String[] vars = line.substring(2).split("\\s++");
            
            // substring(2) skips the letter and one separator. A line with extra spaces can yield
            // empty tokens, which are dropped. The line a 2 3 emits ForAll v2. ForAll v3. because
            // the v prefix turns the numbers into identifiers.
            for (String v : vars) {
               if (!v.isEmpty()) {
                  outStr.append("ForAll v").append(v).append(". ");
               }
            }

            continue;  
         } 
         
         if ((startChar == 'e') && !headerPending) {
            // Process exists quantified variable sequence.
            String[] vars = line.substring(2).split("\\s++");
            
            // Same translation as for 'a' lines, with Exists in place of ForAll. The line e 1
            // emits Exists v1.
            for (String v : vars) {
               if (!v.isEmpty()) {
                  outStr.append("Exists v").append(v).append(". ");
               }
            }

            continue;  
         } 
         
         if ((startChar == 'd') && !headerPending) {
            // Disjunctive clause expected.
            bracketStack.addLast((int) startChar);
            outStr.append('(');
            
            // Process positive literals
            line = in.readLine();
            
            // Both literal lines must be present even when they list no numbers. End of input
            // between them is an import error.
            if (line == null) {
               throw new ImportException("Invalid input file format");
            }
            
            String[] elements = line.split("\\s++");
            
            for (String lit : elements) {
               if (!lit.isEmpty()) {
                  outStr.append("v").append(lit).append(" or ");
               }               
            }
            
            // Process negative literals
            line = in.readLine();
            
            if (line == null) {
               throw new ImportException("Invalid input file format");
            }
            
            elements = line.split("\\s++");
            
            for (String lit : elements) {
               if (!lit.isEmpty()) {
                  outStr.append("not v").append(lit).append(" or ");
               }               
            }
            
            continue;  
         } 
         
         if ((startChar == 'c') && !headerPending) {
            // Conjunctive clause expected.
            bracketStack.addLast((int) startChar);
            // Same layout as the 'd' case, but literals are joined with ' and '. Outside the
            // header phase this is the only meaning of a 'c' line.
            outStr.append('(');
            
            // Process positive literals
            line = in.readLine();
            
            if (line == null) {
               throw new ImportException("Invalid input file format");
            }
            
            String[] elements = line.split("\\s++");
            
            for (String lit : elements) {
               if (!lit.isEmpty()) {
                  outStr.append("v").append(lit).append(" and ");
               }               
            }
            
            // Process negative literals
            line = in.readLine();
            
            if (line == null) {
               throw new ImportException("Invalid input file format");
            }
            
            elements = line.split("\\s++");
            
            for (String lit : elements) {
               if (!lit.isEmpty()) {
                  outStr.append("not v").append(lit).append(" and ");
               }               
            }
            
            continue;  
         } 
         
         if ((startChar == '/') && !headerPending) {
            // Remove last 'OR'
            int outStrLen = outStr.length();
            
            // At most one trailing separator is stripped: ' or ' is 4 characters and ' and ' is 5.
            // After a nested group closes, outStr ends with ')' followed by the parent's
            // separator, and that separator is the one removed when the parent closes.
            if (outStrLen > 4 && outStr.substring(outStrLen - 4, outStrLen).equals(" or ")) {
               // Last literal sequence was disjunctive, remove final OR
               outStr.delete(outStrLen - 4, outStrLen);
            
            } else if (outStrLen > 5 && outStr.substring(outStrLen - 5, outStrLen).equals(" and ")) {
               // Last literal sequence was conjunctive, remove final and
               outStr.delete(outStrLen - 5, outStrLen);
            }
            
            // Bracket needs to be appended and closed, remove it from stack
            outStr.append(')');
            // Popping before getLast means the appended operator belongs to the enclosing group. A
            // closed subgroup inside a 'd' is followed by ' or ', inside a 'c' by ' and ', and
            // inside a 'q' or the sentinel by nothing.
            bracketStack.removeLast();
            
            int lastTypeChar = bracketStack.getLast();
            
            if (lastTypeChar == 'c') {
               // Nested clause is completed now, append opcode for parent type
               outStr.append(" and ");
            
            } else if (lastTypeChar == 'd') {
               outStr.append(" or ");
            }
            
            continue;  
         }
         
         
         // Any other line before the header is rejected.
         if (headerPending) {
            // Invalid file format
            throw new ImportException("Invalid input file format");
         }

         
         // Another input clause has been finished, terminate
         inputRead = true;
      }
      
      
      // Parse the collected formula, report errors as invalid input
      try {
         // Every parse failure, checked or unchecked, becomes an ImportException with the same
         // generic message, so callers handle a single error type for bad files.
         return parseFormula(outStr.toString());
      } catch (Exception e) {
         throw new ImportException("Invalid input file format");
      }
   }
   
   
   /**
    * Imports a formula in QDIMACS format.
    */
   public QCNFClauseSet importQDimacs(BufferedReader in) throws IOException {
      // Prepare maps for file-local numbering of identifiers
      Map <Integer, Atom> mappedAtoms = new HashMap<Integer, Atom>();
      // mappedAtoms translates file numbers into atoms and is passed on to the matrix import.
      // prefixVarSymbols keeps the quantified variables in file order, outermost first.
      List <QBFVariableSymbol> prefixVarSymbols = new LinkedList<QBFVariableSymbol>();
      
      boolean varsConsumed = false;
      
      // Prefix lines are read until a line starts with something other than c, p, e or a. That
      // line stays in the reader for importDimacsMatrix.
      while (!varsConsumed) {
         // Peek at next char, mark for input reset
         in.mark(1);
         // mark(1) and reset let the first character be inspected without consuming it, so the
         // line that ends the prefix is still complete when the matrix import starts.
         int startChar = in.read();
         
         if (startChar == -1) {
            // Unexpected end of input
            throw new ImportException("Invalid input file format");
         }
         
         in.reset();
                  
         // Comment lines are skipped anywhere before the first matrix line.
         if (startChar == 'c') {
            // Comment line, ignore
            in.readLine();            
         
         } else if (startChar == 'p') {
            // Expected header line, read it completely
            String line = in.readLine();            

            if (line == null) {
               throw new InternalException(InternalException.FM_QDIMACS_READ_FAILED);
            }
            
            // The header must consist of exactly four tokens, p cnf V C. V pre-creates free
            // variables z1..zV for the numbers 1..V, and C is not read here. For p cnf 3 2, the
            // numbers 1, 2 and 3 map to z1, z2 and z3 until a quantifier line replaces them.
            String[] elements = line.split("\\s++");
            
            // Pre-init mapped atoms with z-variables if header is valid
            if (elements.length == 4 && elements[0].equalsIgnoreCase("p") &&
                elements[1].equalsIgnoreCase("cnf")) {
               
               try {
                  int zVars = Integer.parseInt(elements[2]);
               
                  for (int i = 1; i <= zVars; i++) {
                     QBFVariableSymbol varSymbol = new QBFFreeVarSymbol("z" + i);
                     mappedAtoms.put(i, varSymbol.getVar());
                  }
                  
               } catch (NumberFormatException e) {
                  throw new ImportException("Invalid input file format");
               }
               
            } else {
               // Invalid header clause
               throw new ImportException("Invalid input file format");
            }
            

         } else if (startChar == 'e' || startChar == 'a') {
            // Universal or existential variable sequence
            boolean exists = (startChar == 'e');
            // exists was decided from the peeked character. The whole line, including that leading
            // letter, is read here.
            String line = in.readLine();            

            if (line == null) {
               throw new InternalException(InternalException.FM_QDIMACS_READ_FAILED);
            }
            
            String[] elements = line.split("\\s++");
            
            // Create new variable symbols for quantified variables, append to prefix
            for (int i = 1; i <= elements.length - 2; i++) {
               // Tokens 1 to length-2 are variable numbers. Token 0 is the letter and the last
               // token the terminating 0, which is not checked. For e 3 4 0 the numbers 3 and 4
               // are taken.
               int qVar = -1;
               
               try {
                  qVar = Integer.parseInt(elements[i]);
               } catch (NumberFormatException e) {
                  throw new ImportException("Invalid quantified variable: " + elements[i]);
               }
               
               // Only numbers declared by the header are accepted. Any number on a quantifier line
               // before the header fails, because the map is still empty then.
               if (mappedAtoms.get(qVar) == null) {
                  // Variable is not declared by the header
                  throw new ImportException("Invalid quantified variable: " + elements[i]);
               }

               // Map variable to variable name symbol of given QCNF variable
               QBFVariableSymbol varSymbol;
               
               if (exists) {
                  // Quantified numbers get y or x names, so 3 becomes y3 or x3, and their map
                  // entry is overwritten. Only numbers that are never quantified remain free z
                  // variables.
                  varSymbol = new QBFExVarSymbol("y" + elements[i]);
               } else {
                  varSymbol = new QBFUnivVarSymbol("x" + elements[i]);
               }
               
               mappedAtoms.put(qVar, varSymbol.getVar());
               prefixVarSymbols.add(varSymbol);
            }         
         
         } else {
            // First matrix clause was found (assuming that there's no empty clause),
            // stop including variables here            
            varsConsumed = true;
         }
      }

      // Create new QCNFClauseSet and add variables
      QCNFClauseSet qcnf;

      try {
         // The set is built from the whole prefix. A DuplicatePrefixVariableException raised while
         // building it is reported as an ImportException with the same message.
         qcnf = new QCNFClauseSet(prefixVarSymbols);
      } catch (DuplicatePrefixVariableException e) {
         // Variable is quantified more than once
         throw new ImportException(e.getMessage());
      }
      
      // Call dimacs standard importer to import the cnf part of the QDIMACS file
      importDimacsMatrix(in, mappedAtoms, qcnf);
      
      return qcnf;
   }
   

   /**
    * Exports a clause set in QDIMACS format.
    */
   public void exportQDimacs(QCNFClauseSet qcnf, BufferedWriter out, boolean useGaps)
   throws IOException {
      // Enumerate atoms
      Set<Atom> atoms = qcnf.atoms();
      // The superclass numbers the atoms. With useGaps the numbers can exceed the atom count, so
      // the header's variable count is taken from the largest number instead.
      Map<Variable, Integer> consecutiveInts = mapAtomsToConsecutiveInts(atoms, useGaps);
      int atomCount = atoms.size();
      
      // If gaps were detected, use highest int instead
      if (useGaps) {
         // Three atoms numbered 1, 4 and 7 give a header count of 7 instead of 3.
         for (int i : consecutiveInts.values()) {
            if (i > atomCount) {
               atomCount = i;
            }
         }
      }
      
      
      // Write dimacs header
      out.write("p cnf " + atomCount + " " + qcnf.size());
      
      // Write prefix sequence
      Integer varInt;
      // seqNum counts written prefix variables, and firstExVarSeen holds the kind of the block
      // being written. A block starts at the first variable and wherever the kind changes. Each
      // earlier block is closed with 0 just before the newline that starts the next one.
      int seqNum = 0;
      boolean firstExVarSeen = false;
      boolean exVarSeen = false;
      
      ListIterator<QBFVariableSymbol> prefixIter = qcnf.prefixListIterator();
      
      while (prefixIter.hasNext()) {
         // Extract variable symbol and next id 
         QBFVariableSymbol qVarSymbol = prefixIter.next();
         // Prefix variables without a number in the map are left out of the prefix lines.
         varInt = consecutiveInts.get(qVarSymbol.getVar());
         
         if (varInt != null) {
            exVarSeen = qVarSymbol instanceof QBFExVarSymbol;
            
            // A prefix x1 x2 y3 numbered 1, 2, 3 gives the lines a 1 2 0 and e 3 0. The header is
            // written without a newline, so the first block's newLine ends it.
            if (seqNum == 0 || exVarSeen != firstExVarSeen) {
               // New block expected
               firstExVarSeen = exVarSeen;
               
               if (seqNum != 0) {
                  // Block required a zero termination
                  out.write("0");
               }
               
               // Write quantifier type
               out.newLine();
               
               if (exVarSeen) {
                  out.write("e ");
               
               } else {
                  out.write("a ");
               }
            }
                           
            // Write variable i to continuing sequence
            out.write(varInt + " ");
            seqNum++;
         }
      }
      
      // Terminate prefix sequence
      if (seqNum != 0) {
         // Closes the last block. If no prefix variable had a number, nothing is written here and
         // the newline below only ends the header line.
         out.write("0");
      }
      
      out.newLine();
      
      // Call dimacs standard exporter to write matrix clauses
      exportDimacsMatrix(qcnf, out, consecutiveInts);
   }   
   
   
   /**
    * Expands the given universally quantified variables in the clause set.
    */
   public void expandUniversal(QCNFClauseSet qcnf, Collection<QBFUnivVarSymbol> varSymbols)
   throws FormulaException {
      // The names referenced anywhere in qcnf are passed along with the symbols to expand. Callers
      // read the outcome back from qcnf, as expandUniversalVariable does through toFormula.
      expandManager.expandUniversal(qcnf, varSymbols, true, qcnf.getReferencedSymbolNames(), null);
   }
   

   /**
    * Preprocesses a QDIMACS file and writes the result to another file.
    */
   public String qdimacsPreprocess(File inFile, File outFile, double maxIncrease,
                                   boolean verbose, ExpansionAbbreviator abbreviator) {
      // Call detailed preprocessing routine with default parameters
      return expandManager.qdimacsPreprocess(inFile, outFile, 1, 0.0005d, 
         maxIncrease, 300, false, false, verbose, false, abbreviator);
   }
   
   
   /**
    * Runs the preprocessing benchmark with the given solver.
    */
   public void preprocessBench(String solverCmd, ExpansionAbbreviator newVarGen) {
      expandManager.preprocessBench(solverCmd, newVarGen);
   }

   
   /**
    * @see QuantFormulaManager#recursiveNNF(Formula, int)
    */
   protected Formula recursiveNNF(Formula formula, int negationCount)
   throws FormulaStructException {
      // Manage quantifiers appropriately, invoke super-class to handle formula arguments
      if (formula instanceof Quantifier) {
         // The body is converted with the same negationCount, because a negation in front of a
         // quantifier moves inward without being used up. Only the quantifier kind depends on
         // whether the count is odd.
         QBFVariableSymbol quantifierVarSymbol = (QBFVariableSymbol) ((Quantifier) formula).getVariable();         
         Formula matrix = recursiveNNF(((Quantifier) formula).getFormula(), negationCount);

         // An odd count swaps the quantifier and an even count keeps it. Either way a fresh symbol
         // of the matching kind is created under the old name. Not ForAll x. p reaches here with
         // negationCount 1 and becomes Exists x. over the body converted with count 1.
         if (formula instanceof QBFForAll && (negationCount % 2) != 0 || 
             formula instanceof QBFExists && (negationCount % 2) == 0) {
            
            return new QBFExists(new QBFExVarSymbol(quantifierVarSymbol.getName()), matrix);
         
         } else if (formula instanceof QBFExists && (negationCount % 2) != 0 || 
                    formula instanceof QBFForAll && (negationCount % 2) == 0) {

            return new QBFForAll(new QBFUnivVarSymbol(quantifierVarSymbol.getName()), matrix);
         }
      }
      
      // Quantifiers that are neither QBFForAll nor QBFExists, and all non-quantifier formulas, are
      // handled by the superclass.
      return super.recursiveNNF(formula, negationCount);
   }   
   
   
   /**
    * @see QuantFormulaManager#makeQuant(Quantifier, VariableSymbol, Formula)
    */
   protected Quantifier makeQuant(Quantifier quant, VariableSymbol quantVarSymbol, Formula formula) {
      // The requested quantifier and the symbol must agree: an existential quantifier needs a
      // QBFExVarSymbol and a universal one a QBFUnivVarSymbol. Any other pairing, including a
      // free-variable symbol or a non-QBF symbol, raises an InternalException.
      if (quantVarSymbol instanceof QBFVariableSymbol) {
         QBFVariableSymbol qbfVarSymbol = (QBFVariableSymbol) quantVarSymbol;
         
         // Check for QBF or superclass quantifiers
         if ((quant instanceof Exists || quant instanceof QBFExists) &&
             qbfVarSymbol instanceof QBFExVarSymbol) {
            
            return new QBFExists((QBFExVarSymbol) qbfVarSymbol, formula);
            
         } else if ((quant instanceof ForAll || quant instanceof QBFForAll) &&
                    qbfVarSymbol instanceof QBFUnivVarSymbol) {
            
            return new QBFForAll((QBFUnivVarSymbol) qbfVarSymbol, formula);
         }
      }
      
      // Unexpected quantified formula
      throw new InternalException(InternalException.FM_STRUCT_INVALID);
   }   

   /**
    * @see QuantFormulaManager#makeVarSymbol(VariableSymbol, String)
    */
   protected VariableSymbol makeVarSymbol(VariableSymbol oldQuantVarSymbol, String newName) {
      // Renaming keeps the symbol's kind. Existential stays existential, universal stays
      // universal, and any other QBF symbol becomes free, while non-QBF symbols are rejected.
      if (!(oldQuantVarSymbol instanceof QBFVariableSymbol)) {
         throw new InternalException(InternalException.FM_STRUCT_INVALID);
      }

      if (oldQuantVarSymbol instanceof QBFExVarSymbol) {
         return new QBFExVarSymbol(newName);

      } else if (oldQuantVarSymbol instanceof QBFUnivVarSymbol) {
         return new QBFUnivVarSymbol(newName);
      
      } else {
         return new QBFFreeVarSymbol(newName);
      }
   }   

   
   /**
    * @see QuantFormulaManager#makeVar(VariableSymbol)
    */
   protected Variable makeVar(VariableSymbol varSymbol) {
      // No new Variable is created here. The result comes from the symbol's getVar, the same
      // source generateRandomQCNF and importQDimacs use for their atoms.
      if (!(varSymbol instanceof QBFVariableSymbol)) {
         throw new InternalException(InternalException.FM_STRUCT_INVALID);
      }
      
      QBFVariableSymbol qbfVarSymbol = (QBFVariableSymbol) varSymbol;     
      return qbfVarSymbol.getVar();
   }   
   
   
   /**
    * Returns a textual summary of clause and variable counts.
    */
   protected String getFormulaStatistics(QCNFClauseSet qcnf) {
      // Builds four lines of text. For 10 clauses with 30 literals in total and a longest clause
      // of 4, it reports Clauses: 10 and Clause Size (avg/max): 3.00/4. The decimal separator
      // follows String.format's default locale.
      StringBuilder summary = new StringBuilder();
      
      summary.append("Clauses: " + qcnf.size() + "\n");
      
      // Evaluate clauses of input
      long propositions = 0;
      int maxClauseSize = 0;
      String clauseAvg;
      
      for (CNFClause currClause : qcnf) {
         // Sum up the literals of all clauses
         propositions += currClause.size();
         
         // Update maximum size if necessary
         if (currClause.size() > maxClauseSize) {
            maxClauseSize = currClause.size();
         }
      }
      
      // An empty set would make the double division 0.0/0, which is NaN, so the average is written
      // as 0 instead.
      if (qcnf.size() > 0) {
         double avgSize = ((double) propositions) / qcnf.size();
         clauseAvg = String.format("%.2f", avgSize);
         
      } else {
         clauseAvg = "0";
      }
      
      summary.append("Clause Size (avg/max): " + clauseAvg + "/");
      summary.append(maxClauseSize + "\n");
      
      // Evaluate Variables
      summary.append("Variables (total/ex/univ/free): ");
      // total counts the referenced symbols. Every prefix symbol that is not universal is counted
      // as existential, and free is what remains. For example, 7 referenced symbols with the
      // prefix x1 y2 y3 give 7/2/1/4.
      int totalVars = qcnf.getReferencedSymbols(true).size();
      int exVars = 0;
      int univVars = 0;
      
      Iterator<QBFVariableSymbol> prefixIter = qcnf.prefixListIterator();
      
      while (prefixIter.hasNext()) {
         QBFVariableSymbol quantVarSym = prefixIter.next();
         
         if (quantVarSym instanceof QBFUnivVarSymbol) {
            univVars++;
         } else {
            exVars++;
         }
      }
      
      int freeVars = totalVars - exVars - univVars;
      
      summary.append(totalVars + "/" + exVars + "/");
      summary.append(univVars + "/" + freeVars + "\n");
      summary.append("Quantifier Blocks: " + qcnf.prefixBlockSize());
      
      return summary.toString();
   }
   

   /**
    * @see QuantFormulaManager#mapAtomsToConsecutiveInts(Set, boolean)
    */
   protected Map mapAtomsToConsecutiveInts(Set atoms, boolean emptySpaces) {
      return super.mapAtomsToConsecutiveInts(atoms, emptySpaces);
   }
   
   
   /**
    * Registers the QBF commands.
    */   
   protected void onActivate() {
      // The superclass registers its own commands first. A CommandException from any registration
      // below becomes an InternalException.
      super.onActivate();

      try {
         // Register 'redop' command.
         CommandProcessor transformFormulaProcessor = new CommandProcessor() {
            // One processor serves redop, nnf, pnf, cnf and dnf; transformFormula chooses the
            // conversion from the command name.
            public JalroLorBaseAST processingRequested(CommandEvent event) {
               return transformFormula(event);
            }
         };


         // Each command is built from its syntax pattern, a help page loaded as a system resource,
         // the language manager, a boolean flag and its processor, and is then registered as a
         // system command.
         Command redopCmd = new Command(
            "redop [f:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/redop.html"),
            app.langMgr,
            false,
            transformFormulaProcessor
         );
         
         app.cmdMgr.registerSysCmd(redopCmd);
         
         Command nnfCmd = new Command(
            "nnf [f:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/nnf.html"),
            app.langMgr,
            false,
            transformFormulaProcessor
         );
   
         app.cmdMgr.registerSysCmd(nnfCmd);
         
         Command pnfCmd = new Command(
            "pnf [f:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/pnf.html"),
            app.langMgr,
            false,
            transformFormulaProcessor
         );
   
         app.cmdMgr.registerSysCmd(pnfCmd);
         
         Command cnfCmd = new Command(
            "cnf [f:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/cnf.html"),
            app.langMgr,
            false,
            transformFormulaProcessor
         );
   
         app.cmdMgr.registerSysCmd(cnfCmd);
         
         Command dnfCmd = new Command(
            "dnf [f:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/dnf.html"),
            app.langMgr,
            false,
            transformFormulaProcessor
         );
   
         app.cmdMgr.registerSysCmd(dnfCmd);         

         
         // Register 'randomFormula' command
         Command randomFormulaCmd = new Command(
            "randomFormula [('-' (horn:'h'|horn:'horn'|edit:'e'|edit:'editor') ' '+)* " +
            "quantBlocks$:integer ' '+ quantBlockSize$:integer ' '+ " +
            "clauses$:integer ' '+ clauseSize$:integer ' '+ name$:id]",            
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/randomFormula.html"),
            app.langMgr,
            true,
            new CommandProcessor() {
               // The syntax allows the -h/-horn and -e/-editor flags in any order before the four
               // counts and the name.
               public JalroLorBaseAST processingRequested(CommandEvent event) {
                  ParameterSet ps = event.getParameters();

                  IntegerNode qbNode = (IntegerNode) ps.getSingularParameter("quantBlocks");
                  int quantBlocks = qbNode.getInteger();
                  IntegerNode qbsNode = (IntegerNode) ps.getSingularParameter("quantBlockSize");
                  int quantBlockSize = qbsNode.getInteger();
                  IntegerNode clNode = (IntegerNode) ps.getSingularParameter("clauses");
                  int clauses = clNode.getInteger();
                  IntegerNode clsNode = (IntegerNode) ps.getSingularParameter("clauseSize");
                  int clauseSize = clsNode.getInteger();
                  boolean hornEnabled = ps.isFlagSet("horn");
                  IdentifierNode idNode =
                     (IdentifierNode) ps.getSingularParameter("name");
                  String newName = idNode.getIdentifier();

                  // Update only if requested theorem is loaded in editor
                  if (!ps.isFlagSet("edit") || app.ioMgr.checkSpecUnsaved()) {
                     // Dispatch random QCNF
                     app.ioMgr.quickOutput(" Generating Random Formula...");
                     // Generation runs only without the edit flag, or when checkSpecUnsaved
                     // returns true. A null result is explained afterwards by checking
                     // isCancelled; any other null is reported as invalid parameters, which also
                     // covers too many failed draws.
                     QCNFClauseSet qcnf =
                        generateRandomQCNF(quantBlocks, quantBlockSize, clauses, clauseSize, hornEnabled);
                     
                     if (qcnf != null) {
                        Formula qcnfFormula = qcnf.toFormula();
                        // Any formula already stored under newName is removed before the generated
                        // one is added. The new formula is tagged with ATTR_CNF, the attribute
                        // name that toCNF tests.
                        removeFormula(newName);
                        
                        String[] attr = { ATTR_CNF };
                        
                        try {
                           // addFormula's checked exceptions are not passed on but are mapped to
                           // an InternalException.
                           addFormula(new NamedFormula(newName, qcnfFormula), attr);
                        } catch (FormulaException e) {
                           throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                        } catch (TypecheckException e) {
                           throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                        }
                        
                        if (ps.isFlagSet("edit")) {
                           // Update editor
                           String ext = qcnfFormula.toString();
                           StringBuilder spec = new StringBuilder(ext.length());
                           spec.append("THEOREM ").append(newName).append(" :\n  ");
                           wrapFormulaStrg(ext, spec, 60, true);
                           final StringBuilder finalApp = spec;
                           
                           // setSpec is queued on the Swing event dispatch thread through
                           // invokeLater. finalApp is the final reference that the anonymous
                           // Runnable captures.
                           SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                 app.ioMgr.setSpec(finalApp.toString(), false);
                              }
                           });
                        }
                        
                        app.ioMgr.quickOutput(" Done.");  
                     
                     } else if (isCancelled()) {
                        app.ioMgr.quickErrorOutput("Cancelled by user");

                     } else {
                        app.ioMgr.quickErrorOutput("Invalid Parameters");
                     }
                  }

                  // No local errors occurred, no return value
                  return null;
               }
            }
         );
         
         app.cmdMgr.registerSysCmd(randomFormulaCmd);

         
         // Register qcnf import and export commands
         CommandProcessor qdimacsCommandProcessor = new CommandProcessor() {
            // Shared by qdimacsRead and qdimacsWrite. The read branch returns from inside its if,
            // so everything after it handles only the write command.
            public JalroLorBaseAST processingRequested(CommandEvent event) {            
               ParameterSet ps = event.getParameters();              
               
               if (event.getCmdName().equalsIgnoreCase("qdimacsread")) {
                  // Import Dimacs formula from file
                  IdentifierNode idNode = (IdentifierNode) ps.getSingularParameter("id");
                  final String newName = idNode.getIdentifier();
                  
                  // Update only if requested theorem is loaded in editor
                  if (!ps.isFlagSet("edit") || app.ioMgr.checkSpecUnsaved()) {
                     // Setup file chooser
                     File currDir = app.settingsMgr.getLastFile().getParentFile();
                     // The chooser opens in the folder of the last used file, and only an approved
                     // selection continues.
                     JFileChooser fChooser = new JFileChooser(currDir);

                     // Add dimacs file filter to list
                     QDimacsFileFilter dimacsLib = new QDimacsFileFilter();
                     fChooser.addChoosableFileFilter(dimacsLib);
                     
                     // Open file requester dialog.
                     int selection = fChooser.showOpenDialog(app.ioMgr.getMainWindow());
                     
                     if (selection == JFileChooser.APPROVE_OPTION) {
                        File inFile = fChooser.getSelectedFile();
                        
                        try {
                           // The reader is closed in finally even when importQDimacs throws. The
                           // clause set is converted to a Formula at once, because only the
                           // formula is stored.
                           BufferedReader in = new BufferedReader(new FileReader(inFile));
                           Formula qcnfFormula;
                           
                           // Import formula, close file in every case
                           try {
                              qcnfFormula = importQDimacs(in).toFormula();
                           } finally {
                              in.close(); 
                           }
                           
                           // As in randomFormula, the formula under newName is replaced and tagged
                           // ATTR_CNF, and the editor is updated only with the edit flag.
                           removeFormula(newName);
                           
                           String[] attr = { ATTR_CNF };
                           
                           try {
                              addFormula(new NamedFormula(newName, qcnfFormula), attr);
                           } catch (FormulaException e) {
                              throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                           } catch (TypecheckException e) {
                              throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                           }
                           
                           if (ps.isFlagSet("edit")) {
                              // Update editor
                              String ext = qcnfFormula.toString();
                              StringBuilder spec = new StringBuilder(ext.length());
                              spec.append("THEOREM ").append(newName).append(" :\n  ");
                              wrapFormulaStrg(ext, spec, 60, true);

                              app.ioMgr.setSpec(spec.toString(), false);
                           }
                           
                           app.ioMgr.quickOutput(" Done."); 
                           // The last-file setting changes only after a successful import, so the
                           // next chooser opens in this file's folder.
                           app.settingsMgr.setLastFile(inFile);
                           
                        } catch (IOException e) {
                           // Show error message
                           app.ioMgr.quickErrorOutput(e.getMessage());
                           
                        } catch (ImportException e) {
                           // Show error message
                           app.ioMgr.quickErrorOutput(e.getMessage());
                        }
                     }
                  }

                  // No local errors occurred, no return value
                  return null;
               }
               
               
               // Export Dimacs formula to file
               Formula qcnfQUnchecked = null;
   
               try {
                  // The formula to write is either an inline formula f or a stored formula named
                  // id. A type or formula error is shown to the user and leaves qcnfQUnchecked
                  // null.
                  qcnfQUnchecked = ps.getFormulaOrNamedFormula("f", "id", lang, QBFFormulaManager.this,
                                                      symMgr, symMgr.isAutodeclEnabled()).getFormula();
      
               } catch (CommandException e1) {
                  // Should not occur
                  throw new InternalException(InternalException.FM_AST_INVALID);
      
               } catch (TypecheckException e) {
                  app.ioMgr.quickErrorOutput(e.getMessage());
                  
               } catch (FormulaException e) {
                  app.ioMgr.quickErrorOutput(e.getMessage());
               }
               
               if (qcnfQUnchecked == null) {
                  // Encountered an error already reported, stop here
                  return null;
               }
               
               // Setup file writer directory
               File currDir = app.settingsMgr.getLastFile().getParentFile();
               JFileChooser fChooser = new JFileChooser(currDir);                              

               // Add QDIMACS file filter
               QDimacsFileFilter dimacsLib = new QDimacsFileFilter();
               fChooser.addChoosableFileFilter(dimacsLib);
               
               // Open file writer selection dialog
               int selection = fChooser.showSaveDialog(app.ioMgr.getMainWindow());
               
               if (selection == JFileChooser.APPROVE_OPTION) {
                  // Setup output stream with overwrite requests and set the extension
                  File outFile = fChooser.getSelectedFile();
   
                  // A name without any dot gets .qdimacs appended, so out becomes out.qdimacs,
                  // while my.file is kept as typed.
                  if (outFile.getName().indexOf(".") == -1) {
                     // Append the .qdimacs extension
                     outFile = new File(outFile.getPath() + ".qdimacs");                        
                  }

                  boolean writeFile = true;
                  
                  // An existing file is overwritten only if the user confirms with OK. Any other
                  // answer ends the command without writing.
                  if (outFile.exists()) {
                     if (JOptionPane.showConfirmDialog(null, "File \"" + outFile.getName() + 
                                    "\"\nalready exists. Overwrite?", "File exists", JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.ERROR_MESSAGE) != JOptionPane.OK_OPTION) {
   
                        writeFile = false;
                     }
                  }
                  
                  if (writeFile) {
                     // Convert to QCNFClauseSet
                     QCNFClauseSet qcnf = toCNFClauseSet(qcnfQUnchecked);
                     
                     try {
                        // Conversion to a clause set happens only after the file decision. The
                        // writer is closed in finally, and the gaps flag becomes exportQDimacs's
                        // useGaps.
                        BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
                        
                        // Export formula, close file in any case
                        try {
                           exportQDimacs(qcnf, writer, ps.isFlagSet("gaps"));
                        } finally {
                           writer.close();
                        }
                                   
                        // Show output message if writing was successful
                        app.ioMgr.quickOutput(" Done.");
                        app.settingsMgr.setLastFile(outFile);               
                        
                     } catch (IOException e) {
                        app.ioMgr.quickErrorOutput(e.getMessage());
                        
                     } catch (ExportException e) {
                        // Error in writing
                        app.ioMgr.quickErrorOutput(e.getMessage());
                     }
                  }
               }   
               
               // The write branch always returns null. Results and errors go to the output console
               // instead.
               return null;
            }
         };

            
         /*********************************************************
         * Register qdimacs read command                          *
         *********************************************************/
         Command cmdQdimacsRead = new Command(              
               "qdimacsRead [' '* ((edit:'-e'|edit:'-editor') ' '+)? id:id]",
               ClassLoader.getSystemResource("data/help/cmd/frm/qbf/qdimacsRead.html"),
               app.langMgr,
               false,
               qdimacsCommandProcessor);
         
         app.cmdMgr.registerSysCmd(cmdQdimacsRead);

         
         /***********************************************************
         * Register qdimacs write command                           *
         ***********************************************************/
         String cmdWriteSyntax = "qdimacsWrite [('-' (gaps:'g'|gaps:'gaps') ' '+)? (f:formula|id:id)]";  
         Command cmdQdimacsWrite = new Command(              
               cmdWriteSyntax,
               ClassLoader.getSystemResource("data/help/cmd/frm/qbf/qdimacsWrite.html"),
               app.langMgr,
               false,
               qdimacsCommandProcessor);
         
         app.cmdMgr.registerSysCmd(cmdQdimacsWrite);
         
 
         /*******************************************************
         * Register qpro import command                         *
         *******************************************************/
         Command cmdQproRead = new Command(              
            "qproRead [' '* ((edit:'-e'|edit:'-editor') ' '+)? id:id]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/qproRead.html"),
            app.langMgr,
            false,
            new CommandProcessor() {
               public JalroLorBaseAST processingRequested(CommandEvent event) {            
                  ParameterSet ps = event.getParameters();              
                  
                  // The name check compares ignoring case. Any command name other than qproread
                  // falls through to the final return null without doing anything.
                  if (event.getCmdName().equalsIgnoreCase("qproread")) {
                     // Import QPRO formula from file
                     IdentifierNode idNode = (IdentifierNode) ps.getSingularParameter("id");
                     final String newName = idNode.getIdentifier();
                     
                     // Update only if requested theorem is loaded in editor
                     if (!ps.isFlagSet("edit") || app.ioMgr.checkSpecUnsaved()) {
   
                        // Setup file reader directory
                        File currDir = app.settingsMgr.getLastFile().getParentFile();
                        JFileChooser fChooser = new JFileChooser(currDir);
   
                        // Add QPRO file filter
                        QProFileFilter qproLib = new QProFileFilter();
                        fChooser.addChoosableFileFilter(qproLib);
                        
                        // Open file open dialog
                        int selection = fChooser.showOpenDialog(app.ioMgr.getMainWindow());
                        
                        if (selection == JFileChooser.APPROVE_OPTION) {
                           File inFile = fChooser.getSelectedFile();
                           
                           try {
                              BufferedReader in = new BufferedReader(new FileReader(inFile));
                              Formula qproFormula;
                              
                              // Import formula, close file in every case
                              try {
                                 qproFormula = importqpro(in);
                              } finally {
                                 in.close(); 
                              }
                              
                              removeFormula(newName);
                              
                              // Unlike the QDIMACS import, the result is stored with no
                              // attributes. importqpro accepts nested conjunctions and
                              // disjunctions, so its output is not necessarily in CNF.
                              String[] attr = new String[0];
                              
                              try {
                                 addFormula(new NamedFormula(newName, qproFormula), attr);
                              } catch (FormulaException e) {
                                 throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                              } catch (TypecheckException e) {
                                 throw new InternalException(InternalException.FM_ADD_FORMULA_FAILED);
                              }
                              
                              if (ps.isFlagSet("edit")) {
                                 // Update editor
                                 String ext = qproFormula.toString();
                                 StringBuilder spec = new StringBuilder(ext.length());
                                 spec.append("THEOREM ").append(newName).append(" :\n  ");
                                 wrapFormulaStrg(ext, spec, 60, true);
       
                                 app.ioMgr.setSpec(spec.toString(), false);
                              }
                              
                              app.ioMgr.quickOutput(" Done."); 
                              app.settingsMgr.setLastFile(inFile);
                              
                           } catch (IOException e) {
                              // Show error message
                              app.ioMgr.quickErrorOutput(e.getMessage());
                              
                           } catch (ImportException e) {
                              // Show error message
                              app.ioMgr.quickErrorOutput(e.getMessage());
                           }
                        }
                     }
   
                     // No local errors occurred, no return value
                     return null;
                  }

                  return null;
               }
            });
         
         app.cmdMgr.registerSysCmd(cmdQproRead);


         /******************************************************
          *  Register quantifier expanding command             *
          ******************************************************/
         CommandProcessor expandProcessor = new CommandProcessor() {
            public JalroLorBaseAST processingRequested(CommandEvent event) {
               // Delegates to expandUniversalVariable, which returns either the expanded formula
               // as a syntax tree or an ErrorNode.
               return expandUniversalVariable(event);
            }
         };
         
         Command cmdExpandUniversal = new Command(
            "expandForAll [var$:id ' '+ f$:formula] -> formula",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/expandForAll.html"),
            app.langMgr,
            false,
            expandProcessor
         );
         
         app.cmdMgr.registerSysCmd(cmdExpandUniversal);
                  

         /******************************************************
          *  Register qdimacs-preprocess command               *
          ******************************************************/
         CommandProcessor preprocessProcessor = new CommandProcessor() {
            public JalroLorBaseAST processingRequested(CommandEvent event) {
               ParameterSet ps = event.getParameters();              
               // verbose and unbounded are plain flags. A file string parameter, when present,
               // replaces the file chooser.
               boolean verbose = ps.isFlagSet("verbose");
               boolean unbounded = ps.isFlagSet("unbounded");

               // Ask for or retrieve read and write streams
               String inName;
               File inFile = null;
               
               StringNode fileNode = (StringNode) ps.getSingularParameter("file");
            
               if (fileNode != null) {
                  // Use the given input file
                  String fileName = fileNode.getString();
                  inFile = new File(fileName);
                  inName = inFile.getName();
                  
               } else {
                  // Setup file reader directory
                  File currDir = app.settingsMgr.getLastFile().getParentFile();
                  JFileChooser fChooser = new JFileChooser(currDir);
   
                  // Add QDIMACS file filter
                  QDimacsFileFilter qLib = new QDimacsFileFilter();
                  fChooser.addChoosableFileFilter(qLib);                  
                  
                  // Open file requester dialog.
                  int selection = fChooser.showOpenDialog(app.ioMgr.getMainWindow());
                  
                  if (selection == JFileChooser.APPROVE_OPTION) {
                     inFile = fChooser.getSelectedFile();
                     inName = inFile.getName();
                  
                  } else {
                     return null;
                  }
               }
               
               if (inFile == null || inName == null) {
                  return null;
               }
            
               // The output goes next to the input, with -out inserted before the last extension.
               // data.qdimacs becomes data-out.qdimacs, a.b.qdimacs becomes a.b-out.qdimacs, and a
               // name without a dot such as data becomes data-out.
               int ext = inName.lastIndexOf(".");

               // Append "-out" at the end for names without extension
               if (ext == -1) {
                  ext = inName.length(); 
               }

               String outName = inName.substring(0, ext) + "-out" + inName.substring(ext);            
               File outFile = new File(inFile.getParent(), outName);
               
               try {
                  // Keep the handlers for checked exceptions below applicable
                  if (false) {
                     throw (FormulaException) null;
                  }
                  
                  if (false) {
                     throw (IOException) null;
                  }
                  
                  // Call preprocessor
                  app.ioMgr.quickOutput(" Preprocessing...");
                  String ppResult;
                                     
                  // The abbreviator only forwards to expandManager.introduceAbbreviations, so the
                  // preprocessor calls back into the same helper that runs it.
                  ExpansionAbbreviator newVarGen = new ExpansionAbbreviator() {
                     public int introduceAbbreviations(QCNFClauseSet qcnf, int maxVar, Set<QBFUnivVarSymbol> varSymbols) {
                        // Trigger abbreviation
                        return expandManager.introduceAbbreviations(qcnf, maxVar, varSymbols);
                     }
                  };
                  
                  // The unbounded flag passes 0 as maxIncrease instead of 2. The remaining tuning
                  // values are fixed inside qdimacsPreprocess.
                  if (!unbounded) {
                     ppResult = qdimacsPreprocess(inFile, outFile, 2d, verbose, newVarGen);

                  } else {
                     ppResult = 
                        qdimacsPreprocess(inFile, outFile, 0d, verbose, newVarGen);
                  }

                  // The returned string describes the outcome. Text containing Cancelled is shown
                  // as an error; anything else is shown as Done with the string in parentheses.
                  if (ppResult.indexOf("Cancelled") == -1) {
                     app.ioMgr.quickOutput(" Done (" + ppResult + ").");

                  } else {
                     app.ioMgr.quickErrorOutput(ppResult);
                  }
                  
                  // The last-file setting is stored even when the preprocessing was cancelled.
                  app.settingsMgr.setLastFile(inFile);
                  
               } catch (FormulaException e) {
                  app.ioMgr.quickErrorOutput(e.getMessage());
            
               } catch (IOException e) {
                  app.ioMgr.quickErrorOutput(e.getMessage());
                  
               } catch (ImportException e) {
                  app.ioMgr.quickErrorOutput(e.getMessage());
               }
   
               return null;
            }
         };
            
         Command cmdPreprocess = new Command(
            "qdimacsPreprocess [('-' (verbose:'v'|verbose:'verbose'|unbounded:'u'|unbounded:'unbounded') ' '*)* (file:string)?]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/qdimacsPreprocess.html"),
            app.langMgr,
            true,
            preprocessProcessor
         );
         
         app.cmdMgr.registerSysCmd(cmdPreprocess);
         

         /******************************************************
          *  Register preprocessing benchmark command          *
          *  if debug mode is enabled                          *
          ******************************************************/
         Command cmdPreprocessBench = new Command(
            "preprocessBench [solver$:id]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/preprocessBench.html"),
            app.langMgr,
            false,
            new CommandProcessor() {
               public JalroLorBaseAST processingRequested(CommandEvent event) {
                  ParameterSet ps = event.getParameters();
                  IdentifierNode idNode = (IdentifierNode) ps.getSingularParameter("solver");
                  String solver = idNode.getIdentifier();
                  
                  ExpansionAbbreviator newVarGen = new ExpansionAbbreviator() {
                     public int introduceAbbreviations(QCNFClauseSet qcnf, int maxVar, Set<QBFUnivVarSymbol> varSymbols) {
                        // Trigger abbreviation
                        return expandManager.introduceAbbreviations(qcnf, maxVar, varSymbols);
                     }
                  };
                  
                  // Pass solver name and abbreviator to perform actual preprocessing
                  preprocessBench(solver, newVarGen);
                  
                  // No errors encountered
                  return null;
               }
            }
         );
         
         // Registered only in debug mode, which is why onDeactivate unregisters preprocessBench
         // and specLearnTest inside their own try blocks.
         if (app.settingsMgr.isDebugModeEnabled()) {         
            app.cmdMgr.registerSysCmd(cmdPreprocessBench);
         }
         
         
         /******************************************************
          *  Register qcnf horning command                     *
          ******************************************************/
         Command cmdHornRenaming = new Command(
            "hornRenaming [f:formula]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/hornRenaming.html"),
            app.langMgr,
            false,
            new CommandProcessor() {
               public JalroLorBaseAST processingRequested(CommandEvent event) {
                  ParameterSet ps = event.getParameters();
                  FormulaFactory fp = (FormulaFactory) ps.getSingularParameter("f");
                  
                  try {
                     // The parameter is typechecked into a temporary formula and converted to a
                     // clause set. For computeHornRenaming's result, null means that no renaming
                     // exists and an empty set means that no atom has to be inverted.
                     QCNFClauseSet clsSet = toCNFClauseSet(fp.makeTemp(symMgr, symMgr.isAutodeclEnabled()));
                     Set<Atom> horningAtoms = clsSet.computeHornRenaming();
                     
                     if (horningAtoms == null) {
                        // Formula not Horn-renamable
                        app.ioMgr.quickErrorOutput("This formula is not Horn-renamable");
                        return null;
                        
                     } else if (horningAtoms.isEmpty()) {
                        // Formula already Horn
                        app.ioMgr.quickOutput(" This formula is already Horn. No renaming is needed.");
                        return null;
                     
                     } else {
                        // Formula is Horn-renamable, show atoms
                        app.ioMgr.quickOutput(" This formula is Horn-renamable.\n");
                        app.ioMgr.quickOutput(" A possible renaming is to invert the following variables: {");
                        // The atoms are printed comma-separated inside braces in the set's
                        // iteration order, for example {a, c}.
                        Iterator<Atom> varIt = horningAtoms.iterator();
                        
                        while (varIt.hasNext()) {
                           Atom atom = varIt.next();
                           app.ioMgr.quickOutput(atom.toString());
                           
                           if (varIt.hasNext()) {
                              app.ioMgr.quickOutput(", ");
                           }                              
                        }
                        
                        app.ioMgr.quickOutput("}");
                        return null;
                     }
                  
                  } catch (TypecheckException e) {
                     // Cannot use the formula
                     app.ioMgr.quickErrorOutput(e.getMessage());
                     return null;
                  }
               }
            }
         );
         
         app.cmdMgr.registerSysCmd(cmdHornRenaming);

                  
         /******************************************************
          *  Register qcnf stats command                       *
          ******************************************************/
         Command cmdCnfStats = new Command(
            "cnfstats [f:formula]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/cnfstats.html"),
            app.langMgr,
            false,
            new CommandProcessor() {
               public JalroLorBaseAST processingRequested(CommandEvent event) {
                  ParameterSet ps = event.getParameters();
                  FormulaFactory fp = (FormulaFactory) ps.getSingularParameter("f");
                  
                  try {
                     // The formula is converted to a clause set before counting, so the statistics
                     // describe its CNF form. A typecheck error is reported to the console instead
                     // of being thrown.
                     QCNFClauseSet qcnf = toCNFClauseSet(fp.makeTemp(symMgr, symMgr.isAutodeclEnabled()));
                     
                     // Initialize fancy output document
                     IODocument doc = app.ioMgr.startOutput(true, null);     
                     doc.appendString("Formula Statistics\n\n", "heading1");
                     doc.appendString(getFormulaStatistics(qcnf), "output");       
                     app.ioMgr.stopOutput(doc);  
                     
                     // No errors encountered
                     return null;
                  
                  } catch (TypecheckException e) {
                     // Cannot use the formula
                     app.ioMgr.quickErrorOutput(e.getMessage());
                     return null;
                  }
               }
            }
         );
         
         app.cmdMgr.registerSysCmd(cmdCnfStats);         

         
         /*********************************************************************
          *  Register spec learning test command if debug mode is enabled     *
          *********************************************************************/
         Command cmdSpecLearning = new Command(
            "specLearnTest [('-' (demo:'d'|demo:'demo') ' '*)? (solver$:id)?]",
            ClassLoader.getSystemResource("data/help/cmd/frm/qbf/specLearnTest.html"),
            app.langMgr,
            false,
            new CommandProcessor() {
               public JalroLorBaseAST processingRequested(CommandEvent event) {
                  ParameterSet ps = event.getParameters();
                  // The solver identifier is optional and stays null when omitted. The demo flag
                  // is passed on as saveFiles.
                  IdentifierNode idNode = (IdentifierNode) ps.getSingularParameter("solver");                   
                  String solver = null;
                  
                  if (idNode != null) {
                     solver = idNode.getIdentifier();
                  }
                  boolean saveFiles = ps.isFlagSet("demo");
                  
                  specLearnManager.specLearnTest(solver, saveFiles);
                  
                  // No errors encountered
                  return null;
               }
            }
         );
         
         if (app.settingsMgr.isDebugModeEnabled()) {         
            app.cmdMgr.registerSysCmd(cmdSpecLearning);
         }
         
      } catch (CommandException e) {
         throw new InternalException(InternalException.FM_CMD_FAILED);
      }      
   }
   
   
   /**
    * Unregisters the QBF commands.
    */
   protected void onDeactivate() {
      // Unregister commands if registered
      try {
         // Unregister special qbf commands
         try {            
            // specLearnTest and preprocessBench exist only in debug mode, so a failure to
            // unregister them is ignored. A failure for any other command becomes an
            // InternalException.
            app.cmdMgr.unregisterSysCmd("specLearnTest");
         } catch (CommandException e) { }    
         
         app.cmdMgr.unregisterSysCmd("cnfstats");
         app.cmdMgr.unregisterSysCmd("hornRenaming");
         
         try {            
            app.cmdMgr.unregisterSysCmd("preprocessBench");
         } catch (CommandException e) { }
         
         app.cmdMgr.unregisterSysCmd("qdimacsPreprocess");
         app.cmdMgr.unregisterSysCmd("expandForAll");
         app.cmdMgr.unregisterSysCmd("qproRead");
         app.cmdMgr.unregisterSysCmd("qdimacsWrite");
         app.cmdMgr.unregisterSysCmd("qdimacsRead");        
         app.cmdMgr.unregisterSysCmd("randomFormula");
         app.cmdMgr.unregisterSysCmd("dnf");         
         app.cmdMgr.unregisterSysCmd("cnf");         
         app.cmdMgr.unregisterSysCmd("pnf");         
         app.cmdMgr.unregisterSysCmd("nnf");         
         app.cmdMgr.unregisterSysCmd("redop");
         
      } catch (CommandException e) {
         throw new InternalException(InternalException.FM_CMD_FAILED);         
      }
      
      // The superclass is deactivated only after the QBF commands are removed, the reverse of the
      // order in onActivate.
      super.onDeactivate();
   }

   
   /**
    * Implementation of functions "redop", "nnf", "pnf", "cnf" and "dnf".
    * 
    * @param event The command event that triggered this calls.
    * 
    * @return  Abstract syntax tree that encodes the transformed formula.
    */
   JalroLorBaseAST transformFormula(CommandEvent event) {
      // Check for naked formula
      ParameterSet ps = event.getParameters();
      // A TypecheckException is returned as an ErrorNode instead of being thrown, so the command
      // shows the message as its result.
      FormulaFactory fp = (FormulaFactory) ps.getSingularParameter("f");
      Formula formula;
      
      try {
         formula = fp.makeTemp(symMgr, symMgr.isAutodeclEnabled());
      } catch (TypecheckException e) {
         return new ErrorNode(e.getMessage());
      }

      // Apply command-specific manipulation to the parameter
      if (event.getCmdName().equalsIgnoreCase("redop")) {
         // Command names are compared ignoring case, and each of the five registered names matches
         // exactly one test. The one-argument conversions called here are inherited, not defined
         // in this class.
         formula = reduceOpSet(formula);
      }
      
      if (event.getCmdName().equalsIgnoreCase("nnf")) {
         formula = toNNF(formula);
      }
      
      if (event.getCmdName().equalsIgnoreCase("pnf")) {
         formula = toPNF(formula);
      }
      
      if (event.getCmdName().equalsIgnoreCase("cnf")) {
         formula = toCNF(formula);
      }

      if (event.getCmdName().equalsIgnoreCase("dnf")) {
         formula = toDNF(formula);
      }
      
      // Prepare output
      return FormulaFactory.formulaToAST(formula);
   }

   
   /**
    * Implementation of function "expandForAll".
    * 
    * @param event The command event that triggered this calls.
    * 
    * @return  Abstract syntax tree that encodes the expanded formula.
    */
   JalroLorBaseAST expandUniversalVariable(CommandEvent event) {
      // Check for naked formula
      ParameterSet ps = event.getParameters();
      FormulaFactory fp = (FormulaFactory) ps.getSingularParameter("f");
      Formula formula;
      
      try {
         formula = fp.makeTemp(symMgr, symMgr.isAutodeclEnabled());
      } catch (TypecheckException e) {
         return new ErrorNode(e.getMessage());
      }
      
      // Convert to CNFClauseSet
      QCNFClauseSet qcnf = toCNFClauseSet(formula);

      // Retrieve selection
      IdentifierNode selectedNameNode = (IdentifierNode) ps.getSingularParameter("var");
      // The formula is turned into a clause set first, so the variable can be looked up by name in
      // its prefix.
      String selectionName = selectedNameNode.getIdentifier();
      
      // Check for universally quantified variable by assuming names to be unique
      QBFVariableSymbol varSym = null;            
      // The first universal prefix symbol whose name equals the identifier is taken. Existential
      // or free variables with that name are never chosen and lead to the error node below.
      Iterator<QBFVariableSymbol> prefixIt = qcnf.prefixListIterator();
      
      while (prefixIt.hasNext() && varSym == null) {
         QBFVariableSymbol varSymbol = prefixIt.next();
         
         if (varSymbol instanceof QBFUnivVarSymbol && 
            varSymbol.getName().equals(selectionName)) {
               
            varSym = varSymbol;
         }
      }

      if (varSym == null) {
         // Input to expandUniversal was invalid, return error
         return new ErrorNode(selectionName + " is not a uniquely named" +
                              " universally quantified variable");
      }
      
      // Only this one variable is expanded, passed as a singleton collection. The clause set is
      // then turned back into a formula with toFormula, and a FormulaException is returned as an
      // ErrorNode instead of propagating.
      try {
         // Expand variable
         expandUniversal(qcnf, Collections.singleton(((QBFUnivVarSymbol) varSym)));

         // Compose result formula if successful and return it
         formula = qcnf.toFormula();         
         return FormulaFactory.formulaToAST(formula);
         
      } catch (FormulaException e) {
         // Input is invalid for now
         return new ErrorNode(e.getMessage());
      }
   }
   
}
