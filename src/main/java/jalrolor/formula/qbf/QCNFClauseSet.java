package jalrolor.formula.qbf;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import jalrolor.app.InternalException;
import jalrolor.formula.Atom;
import jalrolor.formula.DuplicatePrefixVariableException;
import jalrolor.formula.Formula;
import jalrolor.formula.cnf.AtomOccurrences;
import jalrolor.formula.cnf.CNFClause;
import jalrolor.formula.cnf.CNFClauseSet;
import jalrolor.formula.cnf.CNFLiteral;
import jalrolor.sym.Symbol;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFFreeVarSymbol;
import jalrolor.sym.qbf.QBFUnivVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/**
 * An instance of this class represents a formula in quantified conjunctive normal
 * form, i.e., in conjunctive normal form as well as quantified with a prefix
 * consisting of quantified symbols (existential or universal symbols).
 */
public class QCNFClauseSet extends CNFClauseSet {

    /**
     * A quantifier prefix structure that organizes the quantifiers in blocks of
     * same type.
     */
    protected LinkedList quantBlocks = new LinkedList();

    /**
     * A map that maps from the quantified variable symbols to the quantifier blocks that
     * include the symbols.
     */
    protected HashMap quants = new HashMap();


    /**
     * Default constructor. Constructs an empty clause set.
     */
   public QCNFClauseSet() {
   }


    /**
     * Constructs an empty clause set with a prefix built from a list of quantified symbols.
     *
     * @param  quantList  the list of quantified symbols for the prefix of this instance
     */
   public QCNFClauseSet(List quantList) {
         // add all quantified symbols to this (empty) clause set instance
      ListIterator it = prefixListIterator();
      // The prefix iterator's add keeps quantBlocks and quants in step, so symbols must be
      // inserted through it rather than into either container directly; list order becomes prefix
      // order from left to right.
      QBFVariableSymbol sym;
      for (Iterator lit = quantList.iterator(); lit.hasNext(); ) {
         sym = (QBFVariableSymbol) lit.next();
         it.add(sym);
      }
   }


    /**
     * Returns an iterator for all quantified symbols in the prefix of this instance.
     * The iterator will traverse the prefix from the leftmost to the rightmost quantified
     * symbol.
     *
     * @return  the iterator over the prefix quantified symbols
     * @see     ListIterator
     */
   public ListIterator prefixListIterator() {
      // Index 0 places the cursor before the leftmost symbol, so next() yields the outermost
      // quantified variable first.
      return new QBFPrefixListIterator(quantBlocks, quants, 0);
   }


    /**
     * Returns an iterator for the quantified symbols in the prefix of this instance,
     * starting at position <tt>index</tt>.
     *
     * @param   index  the index of the first symbol position to be returned by the iterator
     * @return  an iterator of the prefix quantified symbols starting at position <tt>index</tt>
     * @see     ListIterator
     */
   public ListIterator prefixListIterator(int index) {
      // An index equal to prefixSize() positions the cursor after the last symbol, which toFormula
      // relies on to walk the prefix backwards with previous().
      return new QBFPrefixListIterator(quantBlocks, quants, index);
   }


    /**
     * Returns an iterator for the quantified symbols in the prefix of this instance,
     * starting with symbol <tt>sym</tt>.
     *
     * @param   sym  the symbol at which the iterator starts
     * @return  an iterator of the prefix quantified symbols starting with <tt>sym</tt>,
     *          or <tt>null</tt> iff <tt>sym</tt> is not a quantified symbol
     *          in the prefix of this instance
     * @see     ListIterator
     */
   public ListIterator prefixListIterator(QBFVariableSymbol sym) {
      // The iterator constructor signals a symbol absent from the prefix with
      // IndexOutOfBoundsException; it is turned into the documented null result here.
      try {
         return new QBFPrefixListIterator(quantBlocks, quants, sym);
      }
      catch (IndexOutOfBoundsException oobex) {
         return null;
      }
   }


    /**
     * Returns a prefix iterator positioned at the innermost block whose quantifier type
     * is denoted by <tt>existential</tt>. If that block has no left neighbor, the iterator
     * starts at the beginning of the prefix; otherwise it starts at the last symbol of the
     * left neighbor block. If no such block exists, <tt>null</tt> is returned.
     *
     * @param  existential  flag of whether the innermost existential or universal block
     *                      is searched
     * @return  the positioned prefix iterator, or <tt>null</tt>
     * @see     ListIterator
     */
   public ListIterator prefixListIteratorInnerBlock(boolean existential) {
      // Starting at size() puts the cursor after the last block so previous() walks from the
      // innermost block outwards.
      ListIterator itPrefix = quantBlocks.listIterator(quantBlocks.size());
      QBFQuantBlock quBlock = null;
      boolean foundInnermost = false;
         // find the innermost block of the required type
      while (itPrefix.hasPrevious() && !foundInnermost) {
         quBlock = (QBFQuantBlock) itPrefix.previous();
         // The loop exits with itPrefix positioned just before the matching block, so the next
         // previous() call returns its left neighbor.
         foundInnermost = (quBlock.isExistential() == existential);
      }
         // check whether appropriate block could be found
      if (foundInnermost) {
            // if there is no left neighbor, iterate over all symbols
         if (!itPrefix.hasPrevious()) {
            // The matching block is the outermost one, so the iterator starts before the first
            // symbol and next() returns the first symbol of that block.
            return new QBFPrefixListIterator(quantBlocks, quants, 0);
         }
         // The left neighbor necessarily has the opposite quantifier type, because adjacent blocks
         // of equal type are merged when a block is removed.
         quBlock = (QBFQuantBlock) itPrefix.previous();
         try {
            // The iterator is placed at the last symbol of the left neighbor; callers skip past it
            // with next() before reaching the searched block.
            return new QBFPrefixListIterator(quantBlocks, quants, quBlock.getLast());
         }
         catch (IndexOutOfBoundsException oobex) {
            // The last symbol of a block in quantBlocks must be mapped in quants; failing to find
            // it means the two containers disagree.
            throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
         }
      }
      return null;
   }


    /**
     * Returns the number of quantified symbols in the prefix of this instance.
     *
     * @return  the length of the prefix
     */
   public int prefixSize() {
      // Every quantified symbol is a key of quants exactly once, so its size equals the prefix
      // length without walking the blocks.
      return quants.size();
   }


    /**
     * Returns the number of universal quantified symbols in the prefix of this instance.
     *
     * @return  the number of universal symbols in the prefix
     */
   public int prefixSizeUniv() {
      int result = 0;
      QBFQuantBlock quBlock;
      for (Iterator it = quantBlocks.iterator(); it.hasNext(); ) {
         // Block sizes are summed instead of counting single symbols, which costs one step per
         // block.
         if (!(quBlock = (QBFQuantBlock) it.next()).isExistential()) {
            result += quBlock.size();
         }
      }
      return result;
   }


    /**
     * Returns the number of existential quantified symbols in the prefix of this instance.
     *
     * @return  the number of existential symbols in the prefix
     */
   public int prefixSizeEx() {
      int result = 0;
      QBFQuantBlock quBlock;
      for (Iterator it = quantBlocks.iterator(); it.hasNext(); ) {
         if ((quBlock = (QBFQuantBlock) it.next()).isExistential()) {
            result += quBlock.size();
         }
      }
      return result;
   }


    /**
     * Returns the number of blocks of quantifiers in the prefix of this instance.
     *
     * @return  the number of prefix quantifier blocks
     */
   public int prefixBlockSize() {
      return quantBlocks.size();
   }


    /**
     * Removes the quantification of the denoted symbol from the prefix of this instance.
     * Note that this symbol will not be removed from the formula.
     *
     * @param  sym  the quantified symbol to be removed from the prefix
     */
   public void removeFromPrefix(QBFVariableSymbol sym) {
      QBFQuantBlock quant;
      // Removing from quants first also tests membership; a symbol that is not in the prefix
      // leaves this instance unchanged.
      if ((quant = (QBFQuantBlock) quants.remove(sym)) != null) {
         QBFVariableSymbol transferSym;
            // remove sym from the block and check whether this was the only symbol in it
         quant.remove(sym);
         // An empty block must not remain in quantBlocks, because block indices and the
         // alternation of quantifier types depend on only non-empty blocks being listed.
         if (quant.isEmpty()) {
            boolean foundItem = false;
            ListIterator itBlocks = quantBlocks.listIterator();
            while (itBlocks.hasNext() && !foundItem) {
               // Blocks are matched by identity, because two distinct blocks could compare equal
               // by content.
               foundItem = (quant == (QBFQuantBlock) itBlocks.next());
            }
            if (foundItem) {
                  // drop the empty block and merge its left and right neighbors
               itBlocks.remove();
               // Neighbors are merged only when both exist; after removing the middle block of,
               // for example, ∃a ∀b ∃c, the blocks {a} and {c} would otherwise be adjacent with
               // the same type.
               if (itBlocks.hasPrevious() && itBlocks.hasNext()) {
                  QBFQuantBlock rightBlock = (QBFQuantBlock) itBlocks.next();
                  // The right block is removed before its symbols are moved, leaving the cursor so
                  // that previous() returns the left neighbor.
                  itBlocks.remove();
                  QBFQuantBlock leftBlock = (QBFQuantBlock) itBlocks.previous();
                  for (Iterator it = rightBlock.iterator(); it.hasNext(); ) {
                     transferSym = (QBFVariableSymbol) it.next();
                     // Each moved symbol is remapped in quants to the left block, keeping the map
                     // consistent with the block that now holds it.
                     quants.put(transferSym, leftBlock);
                     leftBlock.add(transferSym);
                  }
               }
            }
            else {
               // quants referred to a block that quantBlocks does not hold, which means the two
               // structures are inconsistent.
               throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
            }
         }
      }
   }


    /**
     * Substitutes a given quantified symbol in the prefix by another given quantified
     * symbol. The second symbol must not already occur in the prefix;
     * otherwise, a DuplicatePrefixVariableException will be thrown.
     *
     * @param  replace  the symbol to be replaced by another one
     * @param  substitute  the symbol that replaces the first one in the prefix
     */
   public void substituteInPrefix(QBFVariableSymbol replace, QBFVariableSymbol substitute) {
      // Adding a symbol that is already quantified would place it in two blocks or overwrite its
      // block entry in quants.
      if (quants.containsKey(substitute)) {
         // Substituting a symbol by itself must do nothing; continuing would first remove the
         // symbol from quants and then re-add it, and the rejection below would wrongly fire.
         if (replace.equals(substitute)) return;  // otherwise substitute would be deleted
         throw new DuplicatePrefixVariableException("Variable " + substitute + " already occurs in the prefix");
      }
      QBFQuantBlock quBlock = (QBFQuantBlock) quants.remove(replace);
      if (quBlock != null) {
         // The substitute takes over the same block, so its quantifier position is exactly that of
         // the replaced symbol.
         quants.put(substitute, quBlock);
         QBFVariableSymbol sym;
         boolean foundQuant = false;
         ListIterator itSym = quBlock.listIterator();
         while (itSym.hasNext() && !foundQuant) {
               // substitute symbols using the iterator
            if ((sym = (QBFVariableSymbol) itSym.next()).equals(replace)) {
               foundQuant = true;
               itSym.remove();
               // Removing and then adding through the same iterator puts the substitute at the
               // replaced symbol's position, keeping the order within the block.
               itSym.add(substitute);
            }
         }
         if (!foundQuant) {
            // The block mapped from replace did not contain replace, so quants and the block
            // contents disagree.
            throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
         }
      }
   }


    /**
     * Returns an unmodifiable view of the set of all quantified symbols in the prefix.
     *
     * @return  the set of quantified symbols in the prefix
     * @see     Set
     * @see     Collections#unmodifiableSet
     */
   public Set quantifiers() {
      // The view is read-only so that callers cannot change the prefix without also updating
      // quantBlocks.
      return Collections.unmodifiableSet(quants.keySet());
   }


    /**
     * Returns the index of the quantified variable <tt>qVar</tt> in the ordering
     * of the quantifier prefix blocks. Returns -1 iff <tt>qVar</tt> is not a quantified
     * variable of this instance.
     *
     * @param  qVar  the quantified variable symbol of which the block index is queried
     * @return  the block index of <tt>qVar</tt> in the ordering induced by the prefix,
     *          or -1 iff <tt>qVar</tt> is not quantified in the prefix
     */
   public int getQuantBlockIndex(QBFVariableSymbol qVar) {
      QBFQuantBlock qBlock;
      if ((qBlock = (QBFQuantBlock) quants.get(qVar)) == null) {
         return -1;
      }
      Iterator itBlock = quantBlocks.iterator();
      int len = quantBlocks.size();
      for (int k = 0; k < len; k++) {
         // Blocks are compared by identity, and the position found is the 0-based block index,
         // counting from the outermost block.
         if (qBlock == (QBFQuantBlock) itBlock.next()) {
            return k;
         }
      }
      // A block reachable through quants must be present in quantBlocks; reaching this point means
      // the two are out of step.
      throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
   }


    /**
     * Returns true iff the block of the first symbol has a lower or equal block index
     * than the block of the second symbol. If the first symbol is non-quantified,
     * trivially the result is <tt>true</tt>; if the second one is non-quantified but
     * the first one is, the result is <tt>false</tt>. Hence, if both symbols are
     * free symbols, the result is <tt>true</tt>.
     *
     * @param  qVar1  the first quantified variable symbol 
     * @param  qVar2  the second quantified variable symbol 
     * @return <tt>true</tt> iff the block of the first symbol does not come after
     *         the block of the second symbol
     */
   public boolean hasLowerOrEqualQuantBlockIndex(QBFVariableSymbol qVar1, QBFVariableSymbol qVar2) {
      QBFQuantBlock qBlock1;
      if ((qBlock1 = (QBFQuantBlock) quants.get(qVar1)) == null) {
         // An unquantified first symbol is treated as outermost, so it never comes after any other
         // symbol.
         return true;
      }
      QBFQuantBlock qBlock2;
      if ((qBlock2 = (QBFQuantBlock) quants.get(qVar2)) == null) {
         return false;
      }
      // A single outside-in scan decides the order: whichever block is met first wins, and equal
      // blocks return true because qBlock1 is tested first.
      Iterator itBlock = quantBlocks.iterator();
      QBFQuantBlock qBlock;
      int len = quantBlocks.size();
      for (int k = 0; k < len; k++) {
         qBlock = (QBFQuantBlock) itBlock.next();
         if (qBlock1 == qBlock) {
            return true;
         }
         if (qBlock2 == qBlock) {
            return false;
         }
      }
      throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
   }


    /**
     * Returns the set of all existentially quantified symbols in the prefix scope
     * of a given universal variable <tt>v</tt>, i.e., in the blocks right of the
     * block of <tt>v</tt>.
     * 
     * @param  v  the universal quantified variable of which the dependency class
     *            is returned
     * @return the dependency class of <tt>v</tt>
     */
   public Set getExistentialsInPrefixScope(QBFUnivVarSymbol v) {
      HashSet result = new HashSet();
      // If v is not in the prefix, qBlock1 is null, no block ever matches, and the result is
      // empty.
      QBFQuantBlock qBlock1 = (QBFQuantBlock) quants.get(v);
         // flag indicating the block of v has appeared in the prefix
      boolean found = false;
      Iterator itBlock = quantBlocks.iterator();
      int len = quantBlocks.size();
      QBFQuantBlock qBlock;
         // iterate over the rest of the prefix and collect existential variables
      for (int k = 0; k < len; k++) {
         qBlock = (QBFQuantBlock) itBlock.next();
            // if in prefix scope, check whether existential
         if (found) {
            if (qBlock.isExistential()) {
               for (Iterator itVars = qBlock.iterator(); itVars.hasNext(); ) {
                  // The cast relies on existential blocks holding only existential symbols.
                  result.add((QBFExVarSymbol) itVars.next());
               }
            }
         }
            // else check for v's block 
         else {
            // found becomes true only for v's block itself; existentials of v's own block are
            // excluded and only blocks to its right are collected.
            found = (qBlock1 == qBlock);
         }
      }
      return result;
   }


    /**
     * Returns the set of existential symbols in the innermost existential block of this
     * prefix. The method stops as soon as a non-existential symbol has appeared.
     *
     * @return  the set of existential symbols of the innermost existential block
     */
   public Set getInnermostExistentials() {
      ListIterator itPrefix;
      QBFVariableSymbol sym;
      HashSet result = new HashSet();
      // The returned iterator starts either at the prefix beginning or at the last symbol of the
      // left neighbor, which is universal, so the loop below first checks each symbol's type.
      if ((itPrefix = prefixListIteratorInnerBlock(true)) != null) {
         while (itPrefix.hasNext()) {
               // stop when the first non-existential symbol appeared 
            if (!((sym = (QBFVariableSymbol) itPrefix.next()) instanceof QBFExVarSymbol)) {
               // When the prefix starts with a universal block, an iterator created at position 0
               // returns a universal symbol first; stopping there can leave the result empty even
               // when an innermost existential block exists.
               break;
            }
            result.add((QBFExVarSymbol) sym);
         }
      }  // else: no existential block exists
      return result;
   }


    /**
     * Returns true iff <tt>sym</tt> is contained in the innermost block of
     * this prefix.
     *
     * @param  sym  the quantified variable to be checked whether it is in the innermost block
     * @return  true iff <tt>sym</tt> is in the innermost block
     */
   public boolean isInnermostQuantVar(QBFVariableSymbol sym) {
      // A free or removed symbol has no entry in quants and therefore never counts as innermost.
      QBFQuantBlock qBlock1 = (QBFQuantBlock) quants.get(sym);
      // if sym is not quantified, return false
      if (qBlock1 == null) {
         return false;
      }
         // return true iff sym is in the last block
      return (qBlock1 == quantBlocks.getLast());
   }


    /**
     * Iterates over all clauses of this clause set and generates the set of all literals in
     * unit clauses, i.e, clauses which consist of only a single literal, respectively.
     * The method calls {@link #propagateUnits(Collection)} on this set of unit literals
     * for further computation.
     *
     * @see  #propagateUnits(Collection)
     */
   public void propagateUnits() {
      CNFClause clause;
      LinkedList unitLits = new LinkedList();

      // collect all literals from unit clauses
      for (Iterator it = clauses.values().iterator(); it.hasNext(); ) {
         // Unit literals are only collected here; clauses must not be changed while the clause map
         // is being iterated.
         if ((clause = (CNFClause) it.next()).size() == 1) {
            unitLits.add(clause.getUnitLiteral());
         }
      }
         // propagate these units
      propagateUnits(unitLits);
   }


    /**
     * Performs unit propagation for the literals in <tt>units</tt>. For an existential unit
     * literal, all clauses containing the literal are removed, and the complementary literal
     * is removed from all other clauses, followed by universal reduction; the symbol is then
     * removed from the prefix. A universal unit literal results in the empty clause.
     * Newly arising unit clauses are propagated as well. Afterwards subsumed clauses, dual
     * binary clauses and pure literals are taken care of.
     * 
     * @param  units  the collection of unit literals to be propagated
     * @see  #removeSubsumedClausesAndDetectPure(CNFClause)
     * @see  #removeDualBinaryClauses(Collection)
     */
   public void propagateUnits(Collection units) {
      QBFVariable atom;
      HashSet compLits = new HashSet();
      HashSet compBinaryClauses = new HashSet();
      HashSet removeClauses = new HashSet();
      CNFClause clause,
         compClause;
      QBFVariableSymbol unitSym;
      CNFLiteral unitLit,
         nextLit;
      HashSet nextUnitLits;
      boolean removeClause;
         // iterate over all unit literals reachable via nextUnitLits
      while (!units.isEmpty()) {
         nextUnitLits = new HashSet();
            // iterate over all unit literals
         for (Iterator it = units.iterator(); it.hasNext(); ) {
            unitLit = (CNFLiteral) it.next();
            atom = (QBFVariable) unitLit.getAtom();
            // Only existential unit literals are propagated; a unit on a free variable is neither
            // propagated nor rejected.
            if ((unitSym = (QBFVariableSymbol) atom.getAtomSymbol()) instanceof QBFExVarSymbol) {
                  // for each unit literal, iterate over all clauses containing its atom
               for (int k = 0; k <= 1; k++) {
                  // k = 0 visits the positive occurrences and k = 1 the negative ones; each
                  // occurrence list shrinks as clauses are removed or changed, which ends the
                  // inner loop.
                  Collection compClauses = getOccurrences(atom, (k == 0));
                  while (!compClauses.isEmpty()) {
                     // The first element is fetched again on each pass because removeClause and
                     // removeLiteral change the occurrence collection, which would invalidate a
                     // kept iterator.
                     compClause = (CNFClause) compClauses.iterator().next();
                     // The clause is satisfied when the polarity of this occurrence list matches
                     // the unit literal, for example a positive unit met in the positive list (k =
                     // 0).
                     removeClause = (k == 0) == unitLit.isPositive();
                     if (removeClause) {
                           // remove clauses that contain the unit literal
                        removeClause(compClause);
                        for (Iterator itRemain = compClause.iterator(); itRemain.hasNext(); ) {
                           if (!(nextLit = (CNFLiteral) itRemain.next()).equals(unitLit)) {
                              // The other atoms of a removed clause lose an occurrence and may
                              // have become pure, so they are noted for the pure-literal pass.
                              compLits.add((QBFVariable) nextLit.getAtom());
                           }
                        }
                        continue;
                     }
                     // The complementary literal is false under the unit assignment and is
                     // dropped; the clause leaves this occurrence list, which moves the loop
                     // forward.
                     compClause.removeLiteral(atom);
                     // Removing an existential literal can leave universal literals that are now
                     // innermost, so universal reduction is applied right away.
                     compLits.addAll(performForAllReduction(compClause));
                        // take care of unit clauses and empty clauses
                     int size = compClause.size();
                     if (size == 1) {
                        // A newly arising unit clause is kept for the next round instead of being
                        // propagated now, which would change occurrence lists still being
                        // traversed.
                        nextUnitLits.add(compClause.getUnitLiteral());
                        continue;
                     }
                     if (size == 0) {
                        insertEmptyClause();
                        // An empty clause makes the whole formula false; insertEmptyClause also
                        // clears the prefix, and no further work is needed.
                        return;
                     }
                     if (size == 2) {
                        compBinaryClauses.add(compClause);
                     }
                     removeClauses.add(compClause);
                  }
               }
               // The assigned variable no longer occurs in any clause, so its quantifier is
               // dropped, which may merge neighboring blocks.
               removeFromPrefix(unitSym);
            }
            else if (unitSym instanceof QBFUnivVarSymbol) {
                  // a universal unit literal yields the empty clause
               insertEmptyClause();
               return;
            }
         }
         // Units created by this round are propagated in the next round; the loop ends once no new
         // units appear.
         units = nextUnitLits;
      }
         // take care of subsumed clauses and possible generated pure literals
      for (Iterator itRemove = removeClauses.iterator(); itRemove.hasNext(); ) {
         clause = (CNFClause) itRemove.next();
            // only if the clause still exists, remove subsumed clauses
         if (clause.getParent() != null) {
            compLits.addAll(removeSubsumedClausesAndDetectPure(clause));
         }
      }
         // take care of possible binary clause resolution
      if (!compBinaryClauses.isEmpty()) {
         removeDualBinaryClauses(compBinaryClauses);
      }
         // take care of possible new pure literals
      if (!compLits.isEmpty()) {
         removePureLiterals(compLits, true);
      }
   }


    /**
     * Resolves clauses that contain exactly one existential literal with all clauses
     * containing the complementary literal, adding the universal literals of the unit
     * clause to each resolvent. If <tt>simplifyIncremental</tt> is set, only clauses with
     * exactly one positive literal whose existential literal is positive are used.
     * Afterwards subsumed clauses, unit clauses, dual binary clauses, blocked clauses and
     * pure literals are taken care of. The method repeats as long as this cleanup changes
     * the total clause length.
     * 
     * @param  simplifyIncremental  flag whether only positive existential units are used
     */
   public void propagateExUnits(boolean simplifyIncremental) {
      HashMap exUnitClauses;
      CNFClause clause;
         // unit clauses that have already been resolved
      HashSet removedClauses = new HashSet();
      int currentClauseLen;
      CNFLiteral lit,
         nextLit;
      int exCount;
      do {
         exUnitClauses = new HashMap();
            // *** identify clauses with a single existential literal ***
         for (Iterator itClauses = clauses.values().iterator(); itClauses.hasNext(); ) {
            clause = (CNFClause) itClauses.next();
            // In incremental mode only clauses with exactly one positive literal are considered.
            if ((simplifyIncremental && clause.getLitCount(true) != 1) || removedClauses.contains(clause)) {
               continue;
            }
               // iterate over literals, count existential literals
            exCount = 0;
            lit = null;
            // Counting stops once a second non-universal literal is seen, since the clause then no
            // longer qualifies; free literals count like existential ones here.
            for (Iterator itLit = clause.iterator(); itLit.hasNext() && exCount <= 1; ) {
               if (!((nextLit = (CNFLiteral) itLit.next()).getAtom().getAtomSymbol() instanceof QBFUnivVarSymbol)) {
                  exCount++;
                  lit = nextLit;
               }
            }
               // iff exactly one existential literal was contained, include it into the map
            if (exCount == 1) {
               if (simplifyIncremental && !lit.isPositive()) {
                  continue;
               }
               LinkedList exCl = (LinkedList) exUnitClauses.get(lit);
               if (exCl == null) {
                  exCl = new LinkedList();
                  exUnitClauses.put(lit, exCl);
               }
               exCl.add(clause);
            }
            else if (exCount == 0) {
                  // purely universal clause
               insertEmptyClause();
            }
         }
            // store new unit literals, binary clauses, pure literal candidates and new clauses
         HashSet unitLits = new HashSet();
         LinkedList subsumeBinClauses = new LinkedList();
         HashSet compLits = new HashSet();
         LinkedList newClauses = new LinkedList();

         // The size check stops resolution once at most one clause remains, because nothing is
         // left to resolve against.
         while (!exUnitClauses.isEmpty() && clauses.size() > 1) {
            // Entries are consumed from the front of the map, and new qualifying resolvents may be
            // added to it during the loop, so it works as a queue.
            Map.Entry exTuple = (Map.Entry) exUnitClauses.entrySet().iterator().next();
            CNFLiteral unitLit = (CNFLiteral) exTuple.getKey();
            LinkedList unitClauses = (LinkedList) exTuple.getValue();
            CNFClause unitClause = (CNFClause) unitClauses.removeFirst();
            if (unitClauses.isEmpty()) {
               exUnitClauses.remove(unitLit);
            }
               // mark not to use unitClause again
            removedClauses.add(unitClause);
               // fetch all complementary clauses
            AtomOccurrences occ = getOccurrenceRecord(unitLit.getAtom());
            Set compClauses = occ.occurrences(!unitLit.isPositive());
               // generate all resolvents of unitClause and compClauses
            LinkedList resolvents = new LinkedList();
            for (Iterator it = compClauses.iterator(); it.hasNext(); ) {
               CNFClause compClause = (CNFClause) it.next();
               // The complementary clause is copied so that the original stays in the set; the
               // resolvent is a new clause.
               clause = compClause.clone();
               clause.removeLiteral(unitLit.getAtom());
               boolean dualAll = false;
                  // add all universal literals of unitClause to this clause
               for (Iterator itLit = unitClause.iterator(); itLit.hasNext(); ) {
                  if ((lit = (CNFLiteral) itLit.next()).getAtom().getAtomSymbol() instanceof QBFUnivVarSymbol) {
                     // addLiteral returning false signals a complementary literal, which makes the
                     // resolvent a tautology, so it is dropped.
                     dualAll = (dualAll || !clause.addLiteral(lit));
                  }
               }
                  // add clause only if no complementary universal literal was added 
               if (!dualAll) {
                  performForAllReduction(clause);
                  resolvents.add(clause);
               }
            }
               // add the resolvents to the clause set
            for (Iterator itNewClauses = resolvents.iterator(); itNewClauses.hasNext(); ) {
               clause = (CNFClause) itNewClauses.next();
               int size = clause.size();
               if (size == 1) {
                  unitLits.add(clause.getUnitLiteral());
                  continue;
               }
               if (size == 0) {
                  insertEmptyClause();
                  return;
               }
               if (size == 2) {
                  subsumeBinClauses.add(clause);
               }
               // A resolvent identical to a clause already in the set would only repeat that
               // clause, so it is not adopted.
               if (!containsAlikeClause(clause)) {
                  adoptClause(clause);
                  newClauses.add(clause);
                  if (simplifyIncremental && clause.getLitCount(true) != 1) {
                     continue;
                  }
                     // enqueue the new clause if it has a single existential literal
                  exCount = 0;
                  lit = null;
                  for (Iterator itLit = clause.iterator(); itLit.hasNext() && exCount <= 1; ) {
                     if (!((nextLit = (CNFLiteral) itLit.next()).getAtom().getAtomSymbol() instanceof QBFUnivVarSymbol)) {
                        exCount++;
                        lit = nextLit;
                     }
                  }
                  // In incremental mode the existential literal must be positive as well, matching the
                  // filter used when the queue was first filled.
                  if (exCount == 1 && (!simplifyIncremental || lit.isPositive())) {
                     LinkedList exCl = (LinkedList) exUnitClauses.get(lit);
                     if (exCl == null) {
                        exCl = new LinkedList();
                        exUnitClauses.put(lit, exCl);
                     }
                     exCl.add(clause);
                  }
               }
            }
         }
         // The total length is recorded before cleanup; the loop repeats while the cleanup changes
         // it.
         currentClauseLen = getTotalClauseLen();
         for (Iterator itNewClauses = newClauses.iterator(); itNewClauses.hasNext(); ) {
            clause = (CNFClause) itNewClauses.next();
               // only if adopted as clause in the set, check for subsumed clauses
            if (clause.getParent() != null) {
               compLits.addAll(removeSubsumedClausesAndDetectPure(clause));
            }
         }
            // take care of possible unit propagation and binary clause resolution
         if (!unitLits.isEmpty()) {
            propagateUnits(unitLits);
         }
         if (!subsumeBinClauses.isEmpty()) {
            removeDualBinaryClauses(subsumeBinClauses);
         }
            // remove blocked resolvent clauses
         for (Iterator itClauses = newClauses.iterator(); itClauses.hasNext(); ) {
            clause = (CNFClause) itClauses.next();
            // Only resolvents are checked for being blocked here, not the whole set.
            if ((clause.getParent() != null) && isBlockedClause(clause)) {
               removeClause(clause);
               for (Iterator itRemain = clause.iterator(); itRemain.hasNext(); ) {
                  compLits.add((QBFVariable) ((CNFLiteral) itRemain.next()).getAtom());
               }
            }
         }
         if (!compLits.isEmpty()) {
            removePureLiterals(compLits, true);
         }
            // continue while the cleanup changed the total clause length
      } while (currentClauseLen != getTotalClauseLen());
   }


    /**
     * Handles pure literals of the variables in <tt>varCol</tt>. Clauses containing a pure
     * existential literal are removed; a pure universal literal is removed from its clauses.
     * Variables without any occurrence are removed from the prefix. An existential variable
     * occurring only once in one polarity may be resolved away or cause blocked clauses to be
     * removed. If <tt>checkBlocked</tt> is set, clauses containing innermost existential
     * variables are additionally checked for being blocked and removed if so.
     * 
     * @param  varCol  the collection of variables which are possibly pure
     * @param  checkBlocked  flag whether blocked clause removal should be performed
     */
   public void removePureLiterals(Collection varCol, boolean checkBlocked) {
      AtomOccurrences occ;
      HashSet blockedCandidates = new HashSet();
      HashSet compBinaryClauses = new HashSet();
      HashSet removeClauses = new HashSet();
      HashSet unitLits = new HashSet();
      Collection purePosClauses,
         pureNegClauses,
         pureClauses;
      CNFClause pureClause,
         clause;
      CNFLiteral lit;
      QBFVariableSymbol sym;
      QBFVariable atom,
         nextAtom;
      HashSet nextVarCol;
      boolean remove;
         // continue until no more pure variable candidates are available
      while (!varCol.isEmpty()) {
         nextVarCol = new HashSet();
         for (Iterator varIt = varCol.iterator(); varIt.hasNext(); ) {
            atom = (QBFVariable) varIt.next();
               // remove the variable from the extra set
            nextVarCol.remove(atom);
               // do not handle free symbols
            if ((sym = atom.getSymbol()) instanceof QBFFreeVarSymbol) {
               continue;
            }
            // The occurrence lists are live, so they shrink while clauses are removed or changed
            // below.
            occ = super.getOccurrenceRecord(atom);
            pureNegClauses = occ.occurrences(false);
            purePosClauses = occ.occurrences(true);
            pureClauses = null;
            int negSize = pureNegClauses.size();
            int posSize = purePosClauses.size();
            if (negSize > 0 && posSize == 0) {
               pureClauses = pureNegClauses;
            }
            else if (posSize > 0 && negSize == 0) {
               pureClauses = purePosClauses;
            }
            else if (negSize == 0 && posSize == 0) {
                  // just remove the unused variable from the prefix
               removeFromPrefix(atom.getSymbol());
               continue;
            }
            if (pureClauses != null) {
               // A pure existential literal can be made true, satisfying all its clauses; a pure
               // universal literal can be made false and is only deleted from them.
               remove = (sym instanceof QBFExVarSymbol);
                  // iterate over clauses containing pure occurrences
               while (!pureClauses.isEmpty()) {
                  // The first element is fetched again each time because the collection shrinks
                  // while clauses are removed or changed.
                  pureClause = (CNFClause) pureClauses.iterator().next();
                  if (remove) {
                     removeClause(pureClause);
                     for (Iterator itRemain = pureClause.iterator(); itRemain.hasNext(); ) {
                        if (!(nextAtom = (QBFVariable) ((CNFLiteral) itRemain.next()).getAtom()).equals(atom)) {
                           // The other atoms of a removed clause have lost occurrences and may now
                           // be pure.
                           nextVarCol.add(nextAtom);
                        }
                     }
                     continue;
                  }
                     // remove the pure universal literal from the clause
                  pureClause.removeLiteral(atom);
                  // Dropping the universal literal can expose further innermost universal
                  // literals, which are reduced right away.
                  nextVarCol.addAll(performForAllReduction(pureClause));
                     // take care of unit or empty clauses
                  int size = pureClause.size();
                  if (size == 1) {
                     unitLits.add(pureClause.getUnitLiteral());
                     continue;
                  }
                  if (size == 0) {
                     insertEmptyClause();
                     return;
                  }
                  if (size == 2) {
                     compBinaryClauses.add(pureClause);
                  }
                  removeClauses.add(pureClause);
               }
               // After this step the variable occurs in no clause, so its quantifier is removed.
               removeFromPrefix(atom.getSymbol());
               continue;
            }
               // existential variable occurring only once in one polarity
            if (sym instanceof QBFExVarSymbol) {
               // Value 1 means exactly one negative occurrence and 2 means exactly one positive
               // occurrence; 0 means neither polarity occurs exactly once.
               int tmpPurePositiveFlag = 0;
               if (negSize == 1) {
                  tmpPurePositiveFlag = 1;
               }
               else if (posSize == 1) {
                  tmpPurePositiveFlag = 2;
               }
               if (tmpPurePositiveFlag != 0) {
                  CNFClause residual;
                  // The single occurrence is taken from the polarity that occurs only once: the
                  // positive list for flag 2, the negative list for flag 1.
                  int clauseLen = (residual = (CNFClause) occ.occurrences(tmpPurePositiveFlag == 2).iterator().next()).size();
                  boolean tmpIsBlockedLit = true;
                     // no existential literal of the single clause may be quantified in an inner block
                  int tmpQuantBlockIndex = getQuantBlockIndex((QBFExVarSymbol) sym);
                  // The rule only applies when no existential variable of that clause is
                  // quantified further inside than sym.
                  for (int k = 0; k < clauseLen && tmpIsBlockedLit; k++) {
                     QBFVariableSymbol tmpSym;
                     if ((tmpSym = (QBFVariableSymbol) residual.getLiteral(k).getAtom().getAtomSymbol()) instanceof QBFExVarSymbol
                         && getQuantBlockIndex(tmpSym) > tmpQuantBlockIndex) {
                        tmpIsBlockedLit = false;
                     }
                  }
                  if (tmpIsBlockedLit) {
                     if (negSize == 1 && posSize == 1) {
                        // With one clause on each side, resolving the variable away replaces two
                        // clauses with at most one resolvent.
                        resolveAwayExistential((QBFExVarSymbol) sym, false);
                        continue;
                     }
                     LinkedList blockingClauses = new LinkedList();
                     Set occurrences = occ.occurrences(tmpPurePositiveFlag == 1);
                     for (Iterator itOcc = occurrences.iterator(); itOcc.hasNext(); ) {
                        boolean blocking = false;
                        for (Iterator itLit = (clause = (CNFClause) itOcc.next()).iterator();
                             itLit.hasNext(); ) {
                           // A clause of the other polarity clashes with the single clause on some
                           // literal other than sym, so their resolvent would be a tautology.
                           if ((!(lit = (CNFLiteral) itLit.next()).getAtom().equals(atom)) && residual.containsComplementaryLiteral(lit)) {
                              blocking = true;
                           }
                        }
                        if (blocking) {
                           blockingClauses.add(clause);
                              // enqueue all literals as purity possibly has changed
                           for (Iterator itLit = clause.iterator(); itLit.hasNext(); ) {
                              nextVarCol.add((QBFVariable) ((CNFLiteral) itLit.next()).getAtom());
                           }
                        }
                     }
                     // Clauses are removed only after the scan, so the occurrence set is not
                     // changed while it is being iterated.
                     Iterator itBlock = blockingClauses.iterator();
                     while (itBlock.hasNext()) {
                        removeClause((CNFClause) itBlock.next());
                     }
                  }
               }
            }
         }
            // take care of subsumed clauses
         if (!removeClauses.isEmpty()) {
            for (Iterator itClauses = removeClauses.iterator(); itClauses.hasNext(); ) {
               clause = (CNFClause) itClauses.next();
               if (clause.getParent() != null) {
                  nextVarCol.addAll(removeSubsumedClausesAndDetectPure(clause));
               }
            }
            // The sets are replaced with new ones so that clauses already handled are not
            // processed again in the next round.
            removeClauses = new HashSet();
         }
            // take care of possible unit propagation
         if (!unitLits.isEmpty()) {
            propagateUnits(unitLits);
            unitLits = new HashSet();
         }
            // take care of possible binary clause resolution
         if (!compBinaryClauses.isEmpty()) {
            removeDualBinaryClauses(compBinaryClauses);
            compBinaryClauses = new HashSet();
         }
            // remove blocked clauses of innermost existential variables
         if (checkBlocked) {
            // The candidates are taken from the current varCol, not nextVarCol, so only variables
            // handled in this round are checked for blocked clauses.
            for (Iterator varIt = varCol.iterator(); varIt.hasNext(); ) {
               if ((sym = (atom = (QBFVariable) varIt.next()).getSymbol()) instanceof QBFExVarSymbol && isInnermostQuantVar(sym)) {
                  occ = getOccurrenceRecord(atom);
                  for (int k = 0; k < 2; k++) {
                     for (Iterator itOcc = occ.occurrences(k == 0).iterator(); itOcc.hasNext(); ) {
                        blockedCandidates.add(itOcc.next());
                     }
                  }
               }
            }
            Iterator itCand = blockedCandidates.iterator();
            while (itCand.hasNext()) {
               clause = (CNFClause) itCand.next();
               // Removing the candidate before checking it keeps the shared set from growing over
               // rounds and prevents rechecking.
               itCand.remove();
               if (clause.getParent() != null && isBlockedClause(clause)) {
                  removeClause(clause);
                  for (Iterator itLit = clause.iterator(); itLit.hasNext(); ) {
                     nextVarCol.add((QBFVariable) ((CNFLiteral) itLit.next()).getAtom());
                  }
               }
            }
         }
            // continue with the next set of pure variable candidates
         varCol = nextVarCol;
      }
   }


    /**
     * Removes all clauses from the given collection that are blocked clauses.
     * Afterwards pure literals possibly arising from the removal are handled.
     * 
     * @param  check  the collection of clauses that should be checked concerning whether
     *                they are blocked
     * @see  #isBlockedClause(CNFClause)
     * @see  #removePureLiterals(Collection, boolean)
     */
   public void removeBlockedClauses(Collection check) {
      HashSet compLits = new HashSet();
      for (Iterator itClauses = check.iterator(); itClauses.hasNext(); ) {
         CNFClause clause;
         if (isBlockedClause(clause = (CNFClause) itClauses.next())) {
            removeClause(clause);
            for (Iterator itRemain = clause.iterator(); itRemain.hasNext(); ) {
               compLits.add((QBFVariable) ((CNFLiteral) itRemain.next()).getAtom());
            }
         }
      }
         // take care of possible generated pure literals
      if (!compLits.isEmpty()) {
         removePureLiterals(compLits, true);
      }
   }


    /**
     * Returns true iff the clause contains a literal of an innermost existential variable
     * on which the clause is blocked, i.e., every resolvent with a clause containing the
     * complementary literal is tautological, or a literal of that clause is only kept by a
     * single clause which in turn clashes with <tt>checkClause</tt>.
     * Clauses with fewer than two literals are never blocked.
     * 
     * @param  checkClause  the clause to be checked for blockedness
     * @return true iff the clause is blocked
     */
   public boolean isBlockedClause(CNFClause checkClause) {
      Atom atom,
         otherAtom;
      CNFLiteral checkLit,
         posClauseLit,
         lit;
      Symbol tmpSym;
      boolean blocked;
      CNFClause compClause,
         dependClause;
      Collection compClauses;
      int k,
         l;
      int clauseLength;
      int posClauseLength;
      // A clause needs the blocking literal plus at least one more literal that can clash, so
      // units and empty clauses are never blocked.
      if ((clauseLength = checkClause.size()) < 2) {
         return false;
      }
      Iterator itCheckLit = checkClause.iterator();
      while (itCheckLit.hasNext()) {
         checkLit = (CNFLiteral) itCheckLit.next();
            // only innermost existential literals are candidates
         if ((tmpSym = (atom = checkLit.getAtom()).getAtomSymbol()) instanceof QBFExVarSymbol && isInnermostQuantVar((QBFExVarSymbol) tmpSym)) {
               // traverse all complement occurrences
            compClauses = getOccurrences(atom, !checkLit.isPositive());
            blocked = true;
            Iterator itComp = compClauses.iterator();
            while (itComp.hasNext() && blocked) {
               compClause = (CNFClause) itComp.next();
               posClauseLength = compClause.size();
               blocked = false;
                  // check whether the resolvent with compClause is tautological
               if (clauseLength < posClauseLength) {
                  for (k = 0; k < clauseLength && !blocked; k++) {
                     posClauseLit = checkClause.getLiteral(k);
                     // Atoms are compared by reference here, while the other branch uses equals;
                     // both skip the resolved atom itself.
                     blocked = ((posClauseLit.getAtom() != atom) && compClause.containsComplementaryLiteral(posClauseLit));
                  }
               }
               else {
                  for (k = 0; k < posClauseLength && !blocked; k++) {
                     posClauseLit = compClause.getLiteral(k);
                     blocked = (!posClauseLit.getAtom().equals(atom) && checkClause.containsComplementaryLiteral(posClauseLit));
                  }
               }
                  // otherwise check innermost existential literals of compClause whose
                  // complement occurs in a single clause clashing with checkClause
               if (!blocked) {
                  for (k = 0; k < posClauseLength && !blocked; k++) {
                     posClauseLit = compClause.getLiteral(k);
                     if (!(otherAtom = posClauseLit.getAtom()).equals(atom)
                         && (tmpSym = otherAtom.getAtomSymbol()) instanceof QBFExVarSymbol
                         && isInnermostQuantVar((QBFExVarSymbol) tmpSym)) {
                        AtomOccurrences dependencyOcc = getOccurrenceRecord(otherAtom);
                        boolean dependSign = !posClauseLit.isPositive();
                        // The second case applies only when the complement of the other literal
                        // occurs in exactly one clause.
                        if (dependencyOcc.occurrenceSize(dependSign) == 1) {
                           dependClause = (CNFClause) dependencyOcc.occurrences(dependSign).iterator().next();
                           int otherClauseLength = dependClause.size();
                           for (l = 0; l < otherClauseLength && !blocked; l++) {
                              lit = dependClause.getLiteral(l);
                              // The clash must not be the complement of checkLit itself, since
                              // that literal is the one being resolved on.
                              blocked = (!lit.getAtom().equals(otherAtom) && !lit.isComplementaryTo(checkLit)
                                         && checkClause.containsComplementaryLiteral(lit));
                           }
                        }
                     }
                  }
               }
            }
            if (blocked) {
               return true;
            }
         }
      }
      return false;
   }


    /**
     * Performs dual binary clause resolution for the dual binary clauses in the collection
     * <tt>dualBinCandidates</tt>. For two clauses of length two over the same two variables
     * whose literals are pairwise complementary, both clauses are removed and the variable
     * quantified in the inner block is substituted by the other one. If that variable is
     * universal, the empty clause results. Newly arising binary clauses are processed
     * iteratively; unit clauses, subsumed clauses and pure literals are taken care of
     * afterwards.
     *
     * @param  dualBinCandidates a collection of candidate clauses to be checked to be dual
     *                           binary clauses
     */
   public void removeDualBinaryClauses(Collection dualBinCandidates) {
      HashSet compLits = new HashSet();
      HashSet unitLits = new HashSet();
      HashSet changedClauses = new HashSet();
      LinkedList nextCandidates;
      QBFVariable atom1,
         atom2,
         keepAtom,
         resolveAtom;
      CNFLiteral lit,
         lit2,
         replacementLiteral,
         replaceLit;
      boolean lit1Sign,
         lit2Sign,
         subst;
      CNFClause clause,
         secondClause,
         compClause;
      QBFVariableSymbol sym1,
         sym2,
         resolveSym;
      Collection compClauses,
         clsOcc,
         clsOccComplete;
      LinkedList resolutionClauses;
         // continue until no more binary clauses are marked to be found
      while (!dualBinCandidates.isEmpty()) {
         nextCandidates = new LinkedList();
            // traverse all clauses of length two
         for (Iterator itClauses = dualBinCandidates.iterator(); itClauses.hasNext(); ) {
            clause = (CNFClause) itClauses.next();
            // A candidate may have grown, shrunk or been removed since it was queued; only live
            // binary clauses are handled.
            if (clause.size() != 2 || clause.getParent() == null) {
               continue;
            }
            Iterator itCand = clause.iterator();
            lit = (CNFLiteral) itCand.next();
            lit2 = (CNFLiteral) itCand.next();
            atom1 = (QBFVariable) lit.getAtom();
            atom2 = (QBFVariable) lit2.getAtom();
            sym1 = atom1.getSymbol();
            sym2 = atom2.getSymbol();
               // do not handle free variables
            if ((sym1 instanceof QBFFreeVarSymbol) || (sym2 instanceof QBFFreeVarSymbol)) {
               continue;
            }
            lit1Sign = lit.isPositive();
            lit2Sign = lit2.isPositive();
               // substitute with negation iff the literal signs are equal
            subst = (lit1Sign == lit2Sign);
            compClauses = getOccurrences(atom1, !lit1Sign);
            clsOcc = getOccurrences(atom2, !lit2Sign);
               // search the twin clause in the smaller occurrence list
            if (compClauses.size() < clsOcc.size()) {
               clsOccComplete = compClauses;
               replacementLiteral = new CNFLiteral(atom2, !lit2Sign);
            }
            else {
               clsOccComplete = clsOcc;
               replacementLiteral = new CNFLiteral(atom1, !lit1Sign);
            }
            secondClause = null;
            for (Iterator itOcc = clsOccComplete.iterator(); itOcc.hasNext() && (secondClause == null); ) {
               compClause = (CNFClause) itOcc.next();
               if (compClause.size() == 2 && compClause.containsLiteral(replacementLiteral)) {
                  secondClause = compClause;
               }
            }
            if (secondClause != null) {
               removeClause(clause);
               removeClause(secondClause);
                  // the variable of the inner block is replaced by the other one
               if (hasLowerOrEqualQuantBlockIndex(sym1, sym2)) {
                  keepAtom = atom1;
                  resolveAtom = atom2;
               }
               else {
                  keepAtom = atom2;
                  resolveAtom = atom1;
               }
               if ((resolveSym = resolveAtom.getSymbol()) instanceof QBFUnivVarSymbol) {
                  // An inner universal equivalent to an outer variable cannot be met for every
                  // value, so the formula is false.
                  insertEmptyClause();
                  return;
               }
               // The replaced symbol is removed from the prefix before its occurrences are
               // rewritten; it then occurs nowhere.
               removeFromPrefix(resolveSym);
               resolutionClauses = new LinkedList();
               for (int m = 0; m <= 1; m++) {
                  // The replacing literal keeps the sign of the occurrence when subst is false and
                  // flips it when subst is true.
                  replaceLit = new CNFLiteral(keepAtom, (m == 0) != subst);
                  clsOcc = getOccurrences(resolveAtom, (m == 0));
                  while (!clsOcc.isEmpty()) {
                     compClause = (CNFClause) clsOcc.iterator().next();
                     compClause.removeLiteral(resolveAtom);
                     // addLiteral returning false signals that the clause already held the
                     // complement, so the clause became a tautology.
                     if (compClause.addLiteral(replaceLit)) {
                        resolutionClauses.add(compClause);
                        continue;
                     }
                        // the clause became tautological
                     removeClause(compClause);
                     for (Iterator itRemain = compClause.iterator(); itRemain.hasNext(); ) {
                        compLits.add((QBFVariable) ((CNFLiteral) itRemain.next()).getAtom());
                     }
                  }
               }
               // keepAtom gains or loses occurrences and is checked for purity afterwards.
               compLits.add(keepAtom);
               for (Iterator itChanged = resolutionClauses.iterator(); itChanged.hasNext(); ) {
                  compClause = (CNFClause) itChanged.next();
                  compLits.addAll(performForAllReduction(compClause));
                  int size = compClause.size();
                  if (size == 1) {
                     unitLits.add(compClause.getUnitLiteral());
                     continue;
                  }
                  if (size == 0) {
                     insertEmptyClause();
                     return;
                  }
                  if (size == 2) {
                     nextCandidates.add(compClause);
                  }
                  changedClauses.add(compClause);
               }
               continue;
            }
               // no twin: a binary clause with the complement of one literal and the
               // other variable yields a unit literal
            if (!unitLits.contains(lit2)) {
               for (Iterator itOcc = compClauses.iterator(); itOcc.hasNext(); ) {
                  compClause = (CNFClause) itOcc.next();
                  if (compClause.size() == 2 && compClause.isSymbolReferenced(sym2)) {
                     unitLits.add(lit2);
                  }
               }
            }
            if (!unitLits.contains(lit)) {
               for (Iterator itOcc = clsOcc.iterator(); itOcc.hasNext(); ) {
                  compClause = (CNFClause) itOcc.next();
                  if (compClause.size() == 2 && compClause.isSymbolReferenced(sym1)) {
                     unitLits.add(lit);
                  }
               }
            }
         }
         // Binary clauses produced by substitution are checked in the next round until none
         // remain.
         dualBinCandidates = nextCandidates;
      }
         // take care of subsumed clauses
      for (Iterator itChanged = changedClauses.iterator(); itChanged.hasNext(); ) {
         clause = (CNFClause) itChanged.next();
         // A changed clause may have become a tautology or been removed since, shown by a null
         // parent.
         if (clause.getParent() != null) {
            compLits.addAll(removeSubsumedClausesAndDetectPure(clause));
         }
      }
      if (!unitLits.isEmpty()) {
         propagateUnits(unitLits);
      }
      if (!compLits.isEmpty()) {
         removePureLiterals(compLits, true);
      }
   }


    /**
     * Applies universal reduction to a clause: all universal literals whose block index is
     * greater than the block index of every existential literal in the clause are removed.
     *
     * @param  reduceClause  the clause to be reduced
     * @return  the atoms of the removed universal literals
     */
   public Collection performForAllReduction(CNFClause reduceClause) {
      int len = reduceClause.size();
      int exQuantBlockIndex;
      CNFLiteral lit;
      Symbol sym;
      QBFVariableSymbol clauseSym;
      boolean containsUnivSymbol = false;
      // Clauses without universal literals are common, so they are rejected early before block
      // indices are looked up.
      for (int k = 0; k < len && !containsUnivSymbol; k++) {
         containsUnivSymbol =  reduceClause.getLiteral(k).getAtom().getAtomSymbol() instanceof QBFUnivVarSymbol;
      }
      if (!containsUnivSymbol) {
         return Collections.EMPTY_LIST;
      }
         // determine the highest block index of existential symbols in the clause
      exQuantBlockIndex = -1;
      int univCount = 0;
      for (int k = 0; k < len; k++) {
         if ((sym = reduceClause.getLiteral(k).getAtom().getAtomSymbol()) instanceof QBFExVarSymbol) {
            exQuantBlockIndex = Math.max(exQuantBlockIndex, getQuantBlockIndex((QBFVariableSymbol) sym));
         }
         else if (sym instanceof QBFUnivVarSymbol) {
            univCount++;
         }
      }
      if (univCount > 0) {
         Collection result = new LinkedList();
         // The loop stops after the last universal literal, so the iterator never runs past the
         // clause end.
         for (Iterator itLits = reduceClause.iterator(); univCount > 0; ) {
            if ((clauseSym = (QBFVariableSymbol) (lit = (CNFLiteral) itLits.next()).getAtom().getAtomSymbol())
                instanceof QBFUnivVarSymbol) {
               univCount--;
               // For example, with existential x in block 0 and universal y in block 1, y is
               // removed; a universal in block 0 would stay.
               if (getQuantBlockIndex(clauseSym) > exQuantBlockIndex) {
                     // remove universal variable that is more inner than last existential one
                  itLits.remove();
                  result.add((QBFVariable) lit.getAtom());
               }
            }
         }
         return result;
      }
      return Collections.EMPTY_LIST;
   }


    /**
     * Applies universal reduction to all clauses of this formula.
     *
     * @see #performForAllReduction(CNFClause)
     */
   public void performForAllReduction() {
      Set unitLits = new HashSet();
      Set compLits = new HashSet();
      LinkedList changedClauses = new LinkedList();
      LinkedList compBinaryClauses = new LinkedList();
        //before and after universal reduction clause size
      int beforeSize,
         afterSize;
      for (Iterator itClauses = clauses.values().iterator(); itClauses.hasNext(); ) {
         CNFClause clause;
         beforeSize = (clause = (CNFClause) itClauses.next()).size();
            //apply universal reduction rule and collect the removed atoms
         compLits.addAll(performForAllReduction(clause));
         afterSize = clause.size();
            //if the size was reduced, possibly new clause-subsume relations can be found
         if (beforeSize != afterSize) {
            if (afterSize == 1) {
               unitLits.add(clause.getUnitLiteral());
               // A unit clause is left to unit propagation and not checked for subsumption here.
               continue;
            }
            if (afterSize == 0) {
               insertEmptyClause();
               return;
            }
            if (afterSize == 2) {
               compBinaryClauses.add(clause);
            }
            changedClauses.add(clause);
         }
      }
      CNFClause clause;
      for (Iterator itRemove = changedClauses.iterator(); itRemove.hasNext(); ) {
         clause = (CNFClause) itRemove.next();
            // only if the clause still exists, remove subsumed clauses
         if (clause.getParent() != null) {
            compLits.addAll(removeSubsumedClausesAndDetectPure(clause));
         }
      }
         // check whether new unit clauses were generated
      if (!unitLits.isEmpty()) {
         propagateUnits(unitLits);
      }
         // check whether dual binary clauses resulted
      if (!compBinaryClauses.isEmpty()) {
         removeDualBinaryClauses(compBinaryClauses);
      }
         // take care of possible generated pure literals
      if (!compLits.isEmpty()) {
         removePureLiterals(compLits, true);
      }
   }


    /**
     * Removes all clauses that are subsumed by <tt>clause</tt> and returns the set of the
     * atoms of the removed clauses that are not referenced in <tt>clause</tt>.
     * 
     * @param  clause  the clause by which subsumed clauses are removed
     * @return  the atoms of the removed clauses not referenced in <tt>clause</tt>
     */
   public Set removeSubsumedClausesAndDetectPure(CNFClause clause) {
      Collection otherClauses;
      // Each subsumed clause is removed; its atoms that the subsuming clause does not mention may
      // have lost their last occurrence of one sign.
      if (!(otherClauses = findSubsumedClauses(clause)).isEmpty()) {
         CNFClause otherClause;
         CNFLiteral lit;
         QBFVariable atom;
         HashSet quS = new HashSet();
         for (Iterator itOtherClauses = otherClauses.iterator(); itOtherClauses.hasNext(); ) {
            otherClause = (CNFClause) itOtherClauses.next();
            removeClause(otherClause);
            for (Iterator itLit = otherClause.iterator(); itLit.hasNext(); ) {
               atom = (QBFVariable) (lit = (CNFLiteral) itLit.next()).getAtom();
               if (!clause.isSymbolReferenced(atom.getAtomSymbol())) {
                  quS.add(atom);
               }
            }
         }
         return quS;
      }
      return Collections.EMPTY_SET;
   }


    /**
     * Removes all clauses of this formula that are subsumed by other clauses of it,
     * and handles possibly arising pure literals.
     *
     * @param  subsumedDown  if false, the subsumption removal of the super class is
     *                       performed first
     */
   public void removeSubsumedClauses(boolean subsumedDown) {
      // When subsumedDown is true the base class pass is skipped.
      if (!subsumedDown) {
         super.removeSubsumedClauses();
      }
      HashSet pureLits = new HashSet();
      HashSet removeClauses = new HashSet();
      Collection otherClauses;
      for (Iterator itClauses = clauses.values().iterator(); itClauses.hasNext(); ) {
            //fetch a clause from the set
         CNFClause clause = (CNFClause) itClauses.next();
            //take care of subsumed clauses
         if (!removeClauses.contains(clause)) {
            if (!(otherClauses = findSubsumedClauses(clause)).isEmpty()) {
               CNFClause otherClause;
               CNFLiteral lit;
               QBFVariable atom;
               for (Iterator itOtherClauses = otherClauses.iterator(); itOtherClauses.hasNext(); ) {
                  otherClause = (CNFClause) itOtherClauses.next();
                  for (Iterator itLit = otherClause.iterator(); itLit.hasNext(); ) {
                     lit = (CNFLiteral) itLit.next();
                     atom = (QBFVariable) (lit).getAtom();
                     if (!clause.isSymbolReferenced(atom.getAtomSymbol())) {
                        pureLits.add(atom);
                     }
                  }
                  removeClauses.add(otherClause);
               }
            }
         }
      }
         // realize subsumed clause removal
      for (Iterator itRemove = removeClauses.iterator(); itRemove.hasNext(); ) {
         removeClause((CNFClause) itRemove.next());
      }
         // take care of possible new pure literals
      if (!pureLits.isEmpty()) {
         removePureLiterals(pureLits, true);
      }
   }


    /**
     * Resolves the existential variable symbol <tt>resolveVar</tt> away from the clause
     * set. Each clause containing the negative occurrence of the variable is resolved
     * with each clause containing the positive occurrence; tautological resolvents are
     * dropped. The quantified symbol will be removed from the prefix afterwards.
     *
     * @param  resolveVar  the existential symbol to be resolved away
     * @param  subsumedInBothClauses  if true, a resolvent is only added if no existing
     *                                clause is contained in it
     */
   public void resolveAwayExistential(QBFExVarSymbol resolveVar, boolean subsumedInBothClauses) {
      QBFVariable resolveAtom = resolveVar.getVar();
      Collection negClauses = getOccurrences(resolveAtom, false);
      // The positive occurrences are copied because removeClause changes the live occurrence list
      // while it is being used.
      Collection posClauses = new LinkedList(getOccurrences(resolveAtom, true));
      if (negClauses.size() == 0 && posClauses.size() == 0) {
         return;
      }
      CNFClause resClause;
      CNFLiteral lit;
      Collection unitReceivers = new LinkedList();
        //resolve the resolveAtom out of the positive clauses
      for (Iterator itPos = posClauses.iterator(); itPos.hasNext(); ) {
         resClause = (CNFClause) itPos.next();
         // Each positive clause leaves the set and loses resolveAtom; it then serves only as the
         // right half of the resolvents.
         removeClause(resClause);
         resClause.removeLiteral(resolveAtom);
      }
      HashSet compLits = new HashSet();
        //pop clauses from the negative occurrences until it is empty
      while (!negClauses.isEmpty()) {
            //pop a clause
         resClause = (CNFClause) negClauses.iterator().next();
         removeClause(resClause);
         resClause.removeLiteral(resolveAtom);
            //and build a tautology free clause resolvent
         for (Iterator itPos = posClauses.iterator(); itPos.hasNext(); ) {
            CNFClause next = (CNFClause) itPos.next();
            // The negative clause is copied for each positive partner, so every resolvent is a
            // separate clause.
            CNFClause newSubst = resClause.clone();
            boolean taut = false;
               //build resolvent
            for (Iterator itLits = next.iterator(); itLits.hasNext() && !taut; ) {
               // A complementary pair makes the resolvent a tautology, which is dropped.
               taut = !newSubst.addLiteral((CNFLiteral) itLits.next());
            }
               //if tautological => ignore
            if (!taut) {
               unitReceivers.add(newSubst);
            }
            else {
                  //add all literals of resClause and next to the pure literal management 
               for (Iterator itLits = resClause.iterator(); itLits.hasNext(); ) {
                  compLits.add((QBFVariable) ((CNFLiteral) itLits.next()).getAtom());
               }
               for (Iterator itLits = next.iterator(); itLits.hasNext(); ) {
                  compLits.add((QBFVariable) ((CNFLiteral) itLits.next()).getAtom());
               }
            }
         }
      }
      // After resolution the variable occurs in no clause, so its quantifier is removed.
      removeFromPrefix(resolveVar);
      HashSet reductionUnitLits = new HashSet();
      LinkedList compBinaryClauses = new LinkedList();
        //reduce the resolvents and add them to the clause set
      for (Iterator itClauses = unitReceivers.iterator(); itClauses.hasNext(); ) {
         compLits.addAll(performForAllReduction(resClause = (CNFClause) itClauses.next()));
         // Case 2 falls through to adoption; cases 1 and 0 skip it, so unit resolvents are added
         // only through unit propagation.
         switch (resClause.size()) {
            case 1:  // check for unit clauses
               reductionUnitLits.add(resClause.getUnitLiteral());
               continue;
            case 0:  // check for emptiness
               insertEmptyClause();
               return;
            case 2:  // check for binary clauses
               compBinaryClauses.add(resClause);
               break;
         }
         if (subsumedInBothClauses) {
            boolean subsumed = false;
            for (Iterator itc = clauses.values().iterator(); !subsumed && itc.hasNext(); ) {
               CNFClause c = (CNFClause) itc.next();
                  //check whether c is contained in resClause
               if (resClause.contains(c)) {
                  subsumed = true;
                  for (Iterator itLits = resClause.iterator(); itLits.hasNext(); ) {
                     lit = (CNFLiteral) itLits.next();
                     Atom var = lit.getAtom();
                     if (!c.isSymbolReferenced(var.getAtomSymbol())) {
                        compLits.add((QBFVariable) var);
                     }
                  }
               }
            }
            if (!subsumed) {
               adoptClause(resClause);
            }
         }
         else {
               //only add the clause if no alike clause exists
            if (!containsAlikeClause(resClause)) {
               adoptClause(resClause);
            }
         }
      }
        //remove clauses subsumed by the resolvents
      for (Iterator itClauses = unitReceivers.iterator(); itClauses.hasNext(); ) {
         CNFClause clause = (CNFClause) itClauses.next();
         // Only adopted resolvents with at least two literals are used to remove subsumed clauses.
         if (clause.size() >= 2 && clause.getParent() != null) {
            compLits.addAll(removeSubsumedClausesAndDetectPure(clause));
         }
      }
         // take care of possible new unit clauses
      if (!reductionUnitLits.isEmpty()) {
         propagateUnits(reductionUnitLits);
      }
         // check whether dual binary clauses resulted
      if (!compBinaryClauses.isEmpty()) {
         removeDualBinaryClauses(compBinaryClauses);
      }
         //check for blocked clauses
      for (Iterator itClauses = unitReceivers.iterator(); itClauses.hasNext(); ) {
         CNFClause clause = (CNFClause) itClauses.next();
            //only if it is not already removed
         if ((clause.getParent() != null) && isBlockedClause(clause)) {
            removeClause(clause);
            for (Iterator itLits = clause.iterator(); itLits.hasNext(); ) {
               compLits.add((QBFVariable) ((CNFLiteral) itLits.next()).getAtom());
            }
         }
      }
         // take care of possible new pure literals
      if (!compLits.isEmpty()) {
         removePureLiterals(compLits, true);
      }
   }


    /**
     * Applies the simplifications of this formula in turn: universal reduction,
     * unit propagation, dual binary clause resolution, pure literal removal,
     * subsumed clause removal and blocked clause removal.
     */
   public void simplify() {
      CNFClause tmpClause;
      Collection tmpBinClauses,
         tmpUnVars = new LinkedList();
      // Universal reduction runs first so that unit propagation and the later steps see reduced
      // clauses.
      performForAllReduction();
      propagateUnits();
         // collect all binary clauses for dual binary clause resolution
      tmpBinClauses = new LinkedList();
      for (Iterator itClauses = clauses.values().iterator(); itClauses.hasNext(); ) {
         if ((tmpClause = (CNFClause) itClauses.next()).size() == 2) {
            tmpBinClauses.add(tmpClause);
         }
      }
      removeDualBinaryClauses(tmpBinClauses);
         // check all quantified variables for purity
      for (Iterator itSymbols = quants.keySet().iterator(); itSymbols.hasNext(); ) {
         tmpUnVars.add(((QBFVariableSymbol) itSymbols.next()).getVar());
      }
         // apply pure literal detection without blocked clause removal
      removePureLiterals(tmpUnVars, false);
      removeSubsumedClauses(true);
         // remove blocked clauses
      CNFClause tmpNewClause;
      tmpUnVars = new HashSet();
      for (Iterator itClauses = iterator(); itClauses.hasNext(); ) {
         tmpNewClause = (CNFClause) itClauses.next();
         if (isBlockedClause(tmpNewClause)) {
            // The clause set's iterator is used to remove clauses during the traversal.
            itClauses.remove();
            for (Iterator itLits = tmpNewClause.iterator(); itLits.hasNext(); ) {
               tmpUnVars.add((QBFVariable) ((CNFLiteral) itLits.next()).getAtom());
            }
         }
      }
      removePureLiterals(tmpUnVars, true);
   }


    /**
     * Returns the set of all symbols referenced in this formula.
     * This method will include all quantified symbols of this formula as well.
     *
     * @return the set of all symbols referenced in the clauses and prefix of this
     *         quantified clause set
     */
    @Override
    public Set getReferencedSymbols() {
        return getReferencedSymbols(true);
    }


    /**
     * Returns the set of all symbols referenced in this formula.
     * The inclusion of the quantified symbols in this set is dependent on the switch
     * <tt>includeQuantified</tt>.
     *
     * @param  includeQuantified  if false returned set will contain only the symbols
     *                            referenced in the literals
     * @return the set of all symbols referenced in this formula
     */
    public Set getReferencedSymbols(boolean includeQuantified) {
        // Quantified symbols with no occurrence in any clause are included only through the prefix
        // loop below.
        Set usedSymbols = super.getReferencedSymbols();
        if (includeQuantified) {
            for (Iterator itQuant = quants.keySet().iterator(); itQuant.hasNext(); ) {
                usedSymbols.add((QBFVariableSymbol) itQuant.next());
            }
        }
        return usedSymbols;
    }


    /**
     * Returns the set of the names of all symbols referenced in this formula.
     * This method will include the names of all quantified symbols of this formula as well.
     *
     * @return the set of all symbol names referenced in the clauses and prefix
     *         of this quantified clause set
     * @see    #getReferencedSymbols
     */
    @Override
    public Set getReferencedSymbolNames() {
        return getReferencedSymbolNames(true);
    }


    /**
     * Returns the set of the names of all symbols referenced in this formula.
     * The inclusion of the names of the quantified symbols in this set is dependent on the
     * switch <tt>includeQuantified</tt>.
     *
     * @param  includeQuantified  if false returned set will contain only the symbol names
     *                            referenced in the literals
     * @return the set of all symbol names referenced in the clauses and prefix of this
     *         quantified clause set
     * @see    #getReferencedSymbols
     */
   public Set getReferencedSymbolNames(boolean includeQuantified) {
      Set usedSymbols = super.getReferencedSymbolNames();
      if (includeQuantified) {
         for (Iterator itQuant = quants.keySet().iterator(); itQuant.hasNext(); ) {
            usedSymbols.add(((QBFVariableSymbol) itQuant.next()).getName());
         }
      }
      return usedSymbols;
   }


   /**
    * Inserts the empty clause into this clause set.
    * The prefix of this instance will be deleted.
    *
    * @see  CNFClauseSet#insertEmptyClause()
    */
   @Override
   public void insertEmptyClause() {
      super.insertEmptyClause();
      // An empty clause makes the prefix irrelevant; new containers are used, so iterators made
      // earlier still see the old prefix.
      quantBlocks = new LinkedList();
      quants = new HashMap();
   }


    /**
     * Returns true iff the two clause sets are alike including
     * the same prefix variable declarations.
     *
     * @param  set  the clause set to be compared to this clause set
     * @return true iff the two clause sets are alike
     * @see    #prefixListIterator()
     */
   public boolean isAlike(QCNFClauseSet set) {
      // Both prefixes have the same size, so it2 never runs out while it1 still has symbols.
      if (prefixSize() != set.prefixSize()) return false;
      Iterator it1 = prefixListIterator();
      Iterator it2 = set.prefixListIterator();
      while (it1.hasNext()) {
         if (!((QBFVariableSymbol) it1.next()).equals(it2.next())) return false;
      }
      return super.isAlike(set);
   }


    /**
     * Returns true iff this clause set has an empty prefix and is alike the given
     * clause set.
     *
     * @param  set  the clause set to be compared to this clause set
     * @return true iff the prefix is empty and the two clause sets are alike
     * @see    #isAlike(QCNFClauseSet)
     */
   @Override
   public boolean isAlike(CNFClauseSet set) {
      // A clause set without quantifiers can only match this one when the prefix is empty.
      if (prefixSize() != 0) return false;
      return super.isAlike(set);
   }


    /**
     * Creates a copy of this quantified clause set including a copy of the prefix.
     *
     * @return the quantified clause set copy of this instance
     */
   @Override
   public QCNFClauseSet clone() {
      QCNFClauseSet result = (QCNFClauseSet) super.clone();
         // initialize the new prefix containers
      result.quantBlocks = new LinkedList();
      result.quants = new HashMap();
         // iterate over the prefix of both instances
      ListIterator itSource = prefixListIterator();
      ListIterator itDestination = result.prefixListIterator();
      while (itSource.hasNext()) {
         // Adding through the iterator builds blocks and the symbol map of the copy in the same
         // order.
         itDestination.add(itSource.next());
      }
      return result;
   }


    /**
     * Returns the formula corresponding to the clause form of this clause set.
     *
     * @return  the formula corresponding to this clause set
     */
   @Override
   public Formula toFormula() {
      Formula tmpFormula = super.toFormula();
         // create a list iterator to the end
      ListIterator itPrefix = prefixListIterator(prefixSize());
      QBFVariableSymbol quantSym;
      while (itPrefix.hasPrevious()) {
         if ((quantSym = (QBFVariableSymbol) itPrefix.previous()) instanceof QBFExVarSymbol) {
            tmpFormula = new QBFExists((QBFExVarSymbol) quantSym, tmpFormula);
         }
         else {
            tmpFormula = new QBFForAll((QBFUnivVarSymbol) quantSym, tmpFormula);
         }
      }
      return tmpFormula;
   }


    /**
     * Returns a string representation of this clause set.
     *
     * @return the string representation of this clause set
     * @see    #toString(boolean)
     */
   @Override
   public String toString() {
      return toString(false);
   }


    /**
     * Returns a string representation of this clause set: the prefix symbols by name,
     * followed by the clauses.
     *
     * @param   verbose  flag passed on to the string representation of the clauses
     * @return  the string representation of this clause set
     */
   @Override
   public String toString(boolean verbose) {
      StringBuilder result = new StringBuilder();
      QBFVariableSymbol tmpSym;
      for (Iterator it = prefixListIterator(); it.hasNext(); ) {
         if ((tmpSym = (QBFVariableSymbol) it.next()) instanceof QBFExVarSymbol) {
            result.append("∃" + tmpSym.getName() + ". ");
         }
         else {
            result.append("∀" + tmpSym.getName() + ". ");
         }
      }
      result.append(super.toString(verbose));
      return result.toString();
   }

}
