package jalrolor.formula.cnf;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jalrolor.app.InternalException;
import jalrolor.formula.Atom;
import jalrolor.formula.Bool;
import jalrolor.formula.Conj;
import jalrolor.formula.Formula;
import jalrolor.sym.Symbol;

/**
 * An unordered set of CNF clauses (i.e., conjunction of disjunctions).
 */
public class CNFClauseSet implements Cloneable, Iterable<CNFClause>
{
	/** Clause identifier -> clause map */
	protected LinkedHashMap clauses = null;

	/**
	   Identifier given to the next clause added to this set.
	   Starts with 1.
	*/
	private long nextClauseId = 1;

	/**
	   a map from atoms occurring in this clause set to the respective
	   {@link AtomOccurrences} records
	*/
	HashMap occurrenceIndex = null;

	/**
	   Total number of literals summed over all clauses of this clause set.
	   This is a correct statistic only if occurrenceIndex != null
	*/
	private int totalClauseLen = 0;

	/**
	   Creates a new empty CNFClauseSet.
	*/
	public CNFClauseSet()
	{
		/* Use LinkedHashMap instead of HashMap to get the iteration
		   order being the insertion order. */
		this.clauses = new LinkedHashMap();
	}

	/**
	   Creates a new clause in this clause clause set.
	   This is the method to be used when creating any CNF clause.
	   
	   @return the new empty clause.
	*/
	public CNFClause addClause()
	{
		// Ids start at 1 and only ever grow, so an id is never reused within this set, even after
		// its clause is removed.
		CNFClause newClause =
			new CNFClause(this, this.nextClauseId);
		// The map keeps insertion order, which is id order, so iteration and getOldestClause see
		// clauses oldest first.
		this.clauses.put(this.nextClauseId, newClause);
		++this.nextClauseId;
		return newClause;
	}
	
	/**
	   Removes the given clause from this clause set.
	   
	   @param clause clause to be removed
	*/
	public void removeClause(CNFClause clause)
	{		
		long id = clause.getID();
		// Removing a clause that is not in the set, for example one removed twice, does nothing:
		// no callback and no cache change.
		if (this.clauses.remove(id) != null)
		{
			// The clause is notified only after it has left the map.
			clause.onClauseRemove();
			if (this.occurrenceIndex != null)
				this.removeClauseFromCache(clause);
		}
	}	

	/**
	   Adds the CNF clause to this clause set, making this clause set the
	   clause's parent.
	   If the clause was already a member of this parent's set, there will
	   be two separate identical clauses on return.
	   Make sure that {@link #removeClause(CNFClause)} is called before
	   this method, if the given clause has already been a member of this
	   set.
	   
	   @param clause clause to be adopted by this clause set.
	*/
	public void adoptClause(CNFClause clause)
	{
		/* clause's parent is updated in the following method */
		clause.adopt(this, this.nextClauseId);
		// The clause gets its new id from adopt before it is indexed; the cache counts its current
		// literals at full clause length.
		if (this.occurrenceIndex != null)
			this.addClauseToCache(clause);
		// A clause adopted again receives a fresh id, so it ranks as the newest clause in
		// chronological order.
		this.clauses.put(this.nextClauseId, clause);
		++this.nextClauseId;
	}

	/**
	   Adds all clauses from the argument clause set to this clause set.
	   Clauses that were already a member of this set will be duplicated.
	   Make sure that {@link #removeClause(CNFClause)} is called before
	   this method for any clause in the parameter clause set that has
	   already been a member of this set.

	   @param clauses clauses to be adopted by this clause set.
	*/
	public void adoptClauses(CNFClauseSet clauses)
	{
		// Each adoptClause moves the first clause out of the source set, so the loop ends once the
		// source is empty. If adopt left the clause in the source, this would loop forever.
		while (clauses.size() > 0)
		{
			/* get first clause in clause set; we cannot just
			   iterate over the clauses because adopt clause
			   modifies the source of the clause. */
			CNFClause clause =
				(CNFClause)clauses.clauses.values().
				iterator().next();
			this.adoptClause(clause);
		}		
	}


	/**
	   Adds all clauses from the argument clause collection to this clause
       set. If the clause is already a member of this parent's set will be
	   duplicated. Make sure that {@link #removeClause(CNFClause)} is
	   called before this method for any clause in the parameter clause
	   list that has already been a member of this set.

	   @param clauses clauses to be adopted by this clause set.
	*/
	public void adoptClauses(Collection clauses)
	{
		// Unlike the clause-set overload, this iterates the collection directly. The collection
		// must not be the clause view of a set that adopt changes, or the iterator fails.
		for (Iterator it = clauses.iterator(); it.hasNext(); )
		{
			CNFClause clause = (CNFClause)it.next();
			this.adoptClause(clause);
		}
	}

	/**
	   Returns the unordered collection of all CNF clauses that are members
	   of this clause set. The returned collection is unmodifiable !
	   
	   @return unordered collection of clauses that are members of this
	           clause set.
	*/
	public Collection getClauses()
	{
		// A live read-only view: later additions and removals show through, and iterating it while
		// the set changes fails.
		return Collections.unmodifiableCollection(this.clauses.values());
	}

	/**
	 * Creates an {@link java.util.Iterator} for this clause set.
	 * The iterator must not be used anymore once has this clause set has been
	 * modified otherwise than by iterator.remove() !
	 * 
	 * @return Iterator over this CNF clause set. 
	 */
	public Iterator<CNFClause> iterator() {
		return new Iterator<CNFClause>() {
			private final CNFClauseSet owner = CNFClauseSet.this;

			// Iterates the insertion-ordered map, so clauses come oldest first.
			private Iterator clauseIterator = owner.clauses.values().iterator();
			private CNFClause lastClause = null;

			public boolean hasNext() { return this.clauseIterator.hasNext(); }
			public CNFClause next() {
				this.lastClause = (CNFClause)this.clauseIterator.next();
				return this.lastClause;
			}
			public void remove() {
				// Mirrors removeClause: drop from the map, notify the clause, then update the
				// cache. remove without a prior next fails on lastClause.
				this.clauseIterator.remove();
				this.lastClause.onClauseRemove();
				if (owner.occurrenceIndex != null) {
					owner.removeClauseFromCache(this.lastClause);
				}
			}
		};
	}

	/**
	 * Returns the number of clauses in this clause set.
	 * 
	 * @return Number of clauses in this clause set.
	 */
	public int size()
	{
		return this.clauses.size();
	}

	/**
	 * Returns true if this clause set doesn't contain any clauses.
	 * 
	 * @return True if this clause set is empty.
	 */
	public boolean isEmpty()
	{
		return this.clauses.isEmpty();
	}

	/**
	 * Tells if this clause set contains the empty clause.
	 *
	 * @return True if this clause set contains the empty clause.
	 */
	public boolean containsEmptyClause()
    {

		Iterator it = this.clauses.values().iterator();
		while (it.hasNext())
		{
			CNFClause c = (CNFClause)it.next();
			if (c.isEmpty()) return true;
		}
		return false;
    }

    /**
     * Inserts an empty clause into this clause set by removing all the
     * clauses.
     */
    public void insertEmptyClause()
    {
    	// Goes through the iterator rather than clear() so each clause gets onClauseRemove, the
    	// cache stays consistent, and subclass orderings are updated.
    	Iterator it = this.iterator();
    	while (it.hasNext()) {
    		it.next();
    		it.remove();
    	}
        // addClause returns a clause with no literals, which is the empty clause. The result is
        // exactly one clause.
        this.addClause();
    }
    
    /**
     * Tells if a clause alike the given clause is contained in this clause set.
     * Two clauses are alike if and only if they have the same set of literals.
     *
     * @param clause clause to search
     * @return true if an alike clause is found, false otherwise
     */
    public boolean containsAlikeClause(CNFClause clause) {
    	Collection candidateClauses;
    	// Any alike clause must contain the rarest literal, so only its occurrences need checking.
    	// An empty clause has no literal, so the whole set is scanned.
    	if (this.occurrenceIndex != null && !clause.isEmpty()) {
    		candidateClauses = this.getOccurrencesOfRarestLiteral(clause);
    	}
    	else {
    		candidateClauses = this.clauses.values();
    	}
    	
        for (Iterator it = candidateClauses.iterator();
             it.hasNext();)
        {
            CNFClause c = (CNFClause)it.next();
            if (c.isAlike(clause)) {
            	return true;
            }
        }
        return false;        
    }

    /**
     * Returns the set of all atoms referenced in this clause set.
     * The returned set is unmodifiable.
     * 
     * @return set of all atoms referenced in this clause set.
     */
    public Set atoms()
    {
    	if (this.occurrenceIndex == null) {
    		// Reading atoms enables the cache as a side effect; from then on every change pays for
    		// index upkeep.
    		this.makeCache();
    	}
    	// Live read-only view of the index keys; atoms disappear once their last occurrence is
    	// removed.
    	return Collections.unmodifiableSet(this.occurrenceIndex.keySet());
    }

    /**
     * Returns the set of occurrences of the given atom in clauses from this
     * clause set.
     * 
     * @param atom atom whose occurrences shall be retrieved
     * @param positive true to retrieve positive occurrences, false to retrieve
     *            negative
     * @return the set of occurrences of the given atom in clauses from this
     *         clause set. If there are no occurrences, an empty set is
     *         returned.
     */
    public Set getOccurrences(Atom atom, boolean positive) {
    	if (this.occurrenceIndex == null) {
    		this.makeCache();
    	}
    	AtomOccurrences aoc = (AtomOccurrences)this.occurrenceIndex.get(atom);
        if (aoc != null) {
            // The returned set is the index's own set, not a copy, and may change as clauses
            // change.
            return aoc.occurrences(positive);
        }
        else {
            return Collections.emptySet();
        }
    }
    
    /**
     * Returns the information (AtomOccurrence record) about the occurrences of
     * the given atom in clauses of this clause set.
     * 
     * @param atom atom to search
     * @return the information about the occurrences of the given atom in clauses
     *         of this clause set. If there are no occurrences, an empty
     *         AtomOccurrence record is returned rather than null.
     */
    public AtomOccurrences getOccurrenceRecord(Atom atom)
    {
        if (this.occurrenceIndex == null) {
            this.makeCache();
        }
        AtomOccurrences aoc = (AtomOccurrences)this.occurrenceIndex.get(atom);
        if (aoc != null) {
            return aoc;
        }
        else {
            // A fresh record not stored in the index; changes to it do not affect this set.
            return new AtomOccurrences(atom);
        }
    }
    
    /**
     * Returns the total clause length recorded for the occurrences of the
     * given atom with the given sign.
     * 
     * @param atom atom whose occurrences are to be counted
     * @param positive true if and only if only sum up positive occurrences of
     *            the atom
     */
    public int getTotalClauseLen(Atom atom, boolean positive)
    {
        if (this.occurrenceIndex == null) {
            this.makeCache();
        }
        AtomOccurrences aoc = (AtomOccurrences)this.occurrenceIndex.get(atom);
        if (aoc != null) {
            return aoc.totalClauseLen(positive);
        }
        else {
            return 0;
        }
    }

    /**
     * Returns the sum of lengths of all clauses of this clause set.
     * 
     * @return number of literals summed over all clauses from this clause set
     */
    public int getTotalClauseLen() {
        if (this.occurrenceIndex == null) {
            this.makeCache();
        }
        return this.totalClauseLen;
    }

    /**
     * Finds the literal of the given clause that occurs in the fewest clauses
     * of this clause set and returns its occurrences.
     *
     * @return the occurrences of the rarest literal of the clause; an empty
     *         set if the clause has no literals
     */
    public Collection getOccurrencesOfRarestLiteral(CNFClause clause)
    {
    	// Starts at MAX_VALUE so the first literal always wins. Ties keep the earlier literal. For
    	// an empty clause the empty set is returned.
    	int minOccurrences = Integer.MAX_VALUE;
    	Set rarestLiteralOccurrences = Collections.emptySet();
    	for (Iterator it = clause.iterator(); it.hasNext(); )
    	{
    		CNFLiteral literal = (CNFLiteral)it.next();
    		Set literalOccurrences = this.getOccurrences(literal.getAtom(), literal.isPositive());
    		int litOccCount = literalOccurrences.size();
    		if (litOccCount < minOccurrences) {
    			minOccurrences = litOccCount;
   				rarestLiteralOccurrences = literalOccurrences;
    		}
    	}
    	return rarestLiteralOccurrences;
    }
    
    /**
     * Finds all symbol occurences in formula's atoms.
     * 
     * @return a set of all symbol occurences of this clause set.
     */
    public Set getReferencedSymbols()
    {
        if (this.occurrenceIndex == null) {
            this.makeCache();
        }
        HashSet out = new HashSet();
        Iterator it = this.occurrenceIndex.keySet().iterator();
        while (it.hasNext())
        {
            Atom atom = (Atom)it.next();
            atom.getReferencedSymbols(out, false);
        }
        return out;
    }

	
	/**
	 * Finds all symbol occurences names in formula's atoms.
	 * 
	 * @return a set of names of all symbol occurences of this formula.
	 */
	public Set getReferencedSymbolNames()
	{
	    if (this.occurrenceIndex == null) {
	        this.makeCache();
	    }
	    HashSet out = new HashSet();
	    Iterator it = this.occurrenceIndex.keySet().iterator();
	    while (it.hasNext())
	    {
	        Atom atom = (Atom)it.next();
	        // Symbols are collected per atom and then reduced to names, so symbols sharing a name
	        // count once.
	        Set refs = new TreeSet();
	        atom.getReferencedSymbols(refs, false);
	        Iterator ritr = refs.iterator();
	        while (ritr.hasNext()) {
	        	Symbol s = (Symbol)ritr.next();
	        	out.add(s.getName());
	        }
	    }
	    return out;
	}
	
    /**
     * Check if the clause set is Horn clause set. It tests it by trying to
     * Horn-rename it. Horn-renaming is a renaming of atoms in a clause set
     * s.t. the resulting clause set is a Horn clause set.
     * <br>
     * A Horn clause is a clause that has at most one positive literal.
     * 
     * @return null, if the formula is not Horn, set of atom renamings otherwise
     */
    public Set computeHornRenaming()
    {
		HashSet affected = new HashSet();
		HashSet toRename = new HashSet();
    	Set atomSet = this.atoms();
        Iterator it = atomSet.iterator(); 
        while (it.hasNext())
        {
            Atom atom = (Atom)it.next();
            if (affected.contains(atom)) {
                /* a component containing the atom is already processed */
                continue;
            }
            
			/* attempt to rename the atom and any other atom in the same
			   connected component */
                    
			boolean canRename = false; /* assume the worst case */
			// After the attempt loop this holds the molecule of the attempt that succeeded:
			// positive first (att 0), then negative.
			HashSet molecule = null;
	        /* try to rename in both polarities */
	        for (int att = 0; canRename == false && att <= 1; ++att) {
	            molecule = new HashSet();
	            LinkedList queue = new LinkedList();
	            // Attempt 0 starts from the positive literal and attempt 1 from the negative one;
	            // literals in the molecule are those to be negated.
	            CNFLiteral tmpLgoal = new CNFLiteral(atom, att == 0);
	            molecule.add(tmpLgoal);
	            queue.add(tmpLgoal);
	            boolean renaming_impossible = false;
	            /* Compute the molecule (the connected component) and
	               negate all literals in the molecule. */
	            while (renaming_impossible == false &&
	                   queue.isEmpty() == false)
	            {
					CNFLiteral goal_literal =
						(CNFLiteral)queue.removeFirst();
	                 
	                // Every clause containing the goal literal is visited; each of its other
	                // literals must end up non-negated after renaming.
	                Set occ =
						this.getOccurrences(goal_literal.getAtom(), goal_literal.isPositive());
					for (Iterator oc = occ.iterator();
					     renaming_impossible == false && oc.hasNext();)
					{
						CNFClause c = (CNFClause)oc.next();
	                     
						for (Iterator dls = c.iterator(); dls.hasNext();)
						{
							CNFLiteral dl = (CNFLiteral)dls.next();
							if (goal_literal.equals(dl)) {
								continue;
	                        }

							/* opposite of dl */
	                        CNFLiteral notdl = new CNFLiteral(
							        dl.getAtom(),
	                        		dl.isPositive() == false);

							// Its complement is already in the molecule, so this literal is
							// consistent as it stands.
							if (molecule.contains(notdl) == true) {
								 continue;
							}
	                              
							// The same literal is required negated here but kept elsewhere, a
							// conflict, so this attempt fails.
							if (molecule.contains(dl) == false) {
								molecule.add(notdl);
								queue.add(notdl);
							}
							else {
								/* Non-Horn component found */
	                            renaming_impossible = true;
	                            // Stops this clause's inner loop only via the flag checked by the
	                            // outer loops; the rest of this clause is still scanned.
	                            continue;
	                        }
						}
					}
				}
	            if (renaming_impossible == false) {
					/* we can rename all literals in the molecule */
	                canRename = true;
	            }
			}
	         
	        // If both polarities fail for a component, no Horn renaming of the whole set exists.
	        if (canRename == false) {
				/* a non-Horn connected component found */
	            return null;
	        }
	        else {
				/* add all atoms in this component to the 
				   affected set */
				for (Iterator molec_it = molecule.iterator();
					 molec_it.hasNext();)
				{
					CNFLiteral renamed_lit = (CNFLiteral)molec_it.next();
					Atom renamed_atom = renamed_lit.getAtom();
					// Only the first literal seen for an atom decides. Negative literals from a
					// molecule grown from the positive start mark atoms to rename.
					if (affected.add(renamed_atom) == true) {
						if (renamed_lit.isPositive() == false) {
							toRename.add(renamed_atom);
						}
					}
				}
			}
		}
	    return toRename;
	}

	/**
	   Finds all clauses from this clause set that are subsumed by the given
	   clause. The given clause itself is never part of the result.
	   
	   @param subsumingClause clause that subsumes clauses that are returned
	       by this function.
	   @return the collection of all clauses from this clause set that are
	       subsumed by the given clause. If there are no subsumed clauses,
	       the list is empty (not null).
	*/
	public Collection findSubsumedClauses(CNFClause subsumingClause)
	{
		LinkedList subsumedClauses = new LinkedList();
		
		/* Only clauses containing the rarest literal of the subsuming
		   clause can be subsumed by it. */
		Collection candidateClauses = this.getOccurrencesOfRarestLiteral(
		                                subsumingClause);
		Iterator ci = candidateClauses.iterator();
		while (ci.hasNext())
		{
			CNFClause clause = (CNFClause)ci.next();
			// A clause contains itself, so it is excluded explicitly. An empty subsuming clause
			// yields no candidates through the rarest literal, so nothing is returned.
			if (clause != subsumingClause &&
			    clause.contains(subsumingClause)) {
				subsumedClauses.add(clause);
			}			
		}
		return subsumedClauses;
	}
	
	/**
	   Removes all clauses from this clause set that are subsumed by the given
	   clause.
	   
	   @param subsumingClause clause which subsumes clauses that are
	       removed from this clause set.
	*/
	public void removeSubsumedClauses(CNFClause subsumingClause)
	{
		// The candidates are collected first; removing while iterating the occurrence set would
		// change it underneath.
		Collection candidates = this.findSubsumedClauses(subsumingClause);
		for (Iterator it = candidates.iterator(); it.hasNext(); )
		{
			CNFClause subsumed = (CNFClause)it.next();
			this.removeClause(subsumed);
		}
	}
	

	
	/**
	   Finds all clauses from this clause set that are subsumed by any
	   clause. Note that this method is a heavy operation !
	   
	   @return the collection of all clauses from this clause set that are
	       subsumed by some other clause.  If there are no subsumed clauses,
	       the list is empty (not null).
	*/
	public Collection findSubsumedClauses()
	{
		Set subsumedClauses = new HashSet();
		// Two alike clauses subsume each other. Skipping already-subsumed clauses keeps one of
		// each pair instead of removing both.
		for (Iterator it = this.clauses.values().iterator(); it.hasNext(); )
		{
			CNFClause subsumingClause = (CNFClause)it.next();
			
			/* Clauses already known to be subsumed are not used
			   as subsuming clauses. */
			if (subsumedClauses.contains(subsumingClause) == false)
				subsumedClauses.addAll(
					this.findSubsumedClauses(subsumingClause));
		}
		return subsumedClauses;
	}
	

	
	/**
	   Removes all clauses from this clause set that are subsumed by any
	   other clause. Note that this method is a heavy operation !
	*/
	public void removeSubsumedClauses()
	{
		Collection candidates = this.findSubsumedClauses();
		for (Iterator it = candidates.iterator(); it.hasNext(); )
		{
			CNFClause subsumed = (CNFClause)it.next();
			this.removeClause(subsumed);
		}		
	}
	
	/**
	   Checks whether the argument clause set is comprised of clauses that
	   are alike the clauses of this clause set, and that nothing more nor
	   less is contained in this clause set. Clauses are alike if they
	   contain the same literals (atom + sign).
	   
	   @return true if the clauses of the argument set comprise what is
	           contained in this set, false otherwise. 
	*/
	public boolean isAlike(CNFClauseSet clauseSet)
	{
		/* every clause of either set must have an alike clause in the
		   other set */
		
		for (Iterator it = this.clauses.values().iterator();
		     it.hasNext();)
		{
			CNFClause myClause = (CNFClause)it.next();
			// Checks by alikeness only, so duplicate counts are ignored: {A, A} is alike {A}.
			if (clauseSet.containsAlikeClause(myClause) == false)
				return false;
		}
		
		for (Iterator it = clauseSet.clauses.values().iterator();
		     it.hasNext();)
		{
			CNFClause theirClause = (CNFClause)it.next();
			if (this.containsAlikeClause(theirClause) == false)
				return false;
		}
		
		return true;
	}


	
	/**
	 * Produces a clone of this clause set. The owner ClauseSet of all cloned
	 * clauses will be the new clone object.
	 * 
	 * @return A clone of this clause set.
	 */
	public CNFClauseSet clone()
	{
		CNFClauseSet out = null;
		try {
			out = (CNFClauseSet)super.clone();
			// The shallow copy shares the index and map with this set; both are replaced before
			// the copy is used.
			out.occurrenceIndex = null;
			out.totalClauseLen = 0;
			out.clauses = new LinkedHashMap();
			for (Iterator it = this.clauses.entrySet().iterator();
			     it.hasNext(); )
			{
				Map.Entry me = (Map.Entry)it.next();
				long clauseID = ((Long)me.getKey()).longValue();
				CNFClause clause = ((CNFClause)me.getValue()).clone();
				// Each cloned clause keeps its id, so ranks and ids match the source. nextClauseId
				// is copied too, so new ids do not collide.
				clause.parent = out;
				out.clauses.put(clauseID, clause);
			}
			
			if (this.occurrenceIndex != null) {
				// The cache is rebuilt from the cloned clauses rather than shared.
				out.setCacheEnabled(true);
			}
		}
		catch (CloneNotSupportedException e)
		{
		}
		return out;
	}

	/**
	 * Converts this clause set to a tree of Conj/Disj formulae.
	 * 
	 * @return this clause set converted to a tree of Conj/Disj formulae.
	 */
	public Formula toFormula() {
		if (this.clauses.isEmpty()) {
			// An empty conjunction is true.
			return Bool.make(true);
		}
		
		LinkedList tmpStep = new LinkedList();
		/* make all CNF clauses to Boolean formulae */
		for (Iterator cit = this.clauses.values().iterator();
		     cit.hasNext();)
		{
			CNFClause clause = (CNFClause)cit.next();
			tmpStep.add(clause.toFormula());
		}
		
		// Pairwise grouping gives a balanced Conj tree of depth about log2(n). For example, 5
		// clauses become 3 nodes, then 2, then 1.
		while (tmpStep.size() > 1) {
			/* Group all the clauses in pairs for next recursive
			 * step.
			 * tmpStep becomes shorter in every iteration and thus
			 * eventually annihilates. */
			LinkedList nextTmpStep = new LinkedList();
			for (Iterator fit = tmpStep.iterator(); fit.hasNext();) {
				Formula first = (Formula)fit.next();
				if (fit.hasNext()) {
					Formula second = (Formula)fit.next();
					nextTmpStep.add(Conj.make(first, second));
				}
				else {
					/* only one formula left */
					nextTmpStep.add(first);
				}
			}
			tmpStep = nextTmpStep;
		}
		
		return (Formula)tmpStep.getFirst();
	}
	
	
	/**
	   Converts this CNF clause set into Vampire/TPTP-like string
	   representation. This method is really for debugging purposes.
	   
	   @return Vampire/TPTP-like string representation of this indexed
	       CNF ClauseSet.
	*/
	public String toString()
	{
	    return this.toString(false);
	}
	
	/**
	 * Produces a string representation of this clause set with all clause
	 * id's prefixed to all clauses from this clause set. This method is
	 * for debugging purposes.
	 */
	public String toString(boolean prefixIDs)
	{
	    StringBuilder out = new StringBuilder();
	    out.append('{');
	    Iterator it = this.clauses.values().iterator();
	    while (it.hasNext())
	    {
	        CNFClause clause = (CNFClause)it.next();
	        clause.toString(out, prefixIDs);
	        if (it.hasNext()) {
	            out.append(',');
	            out.append(' ');
	        }
	    }
	    out.append('}');
	    return out.toString();
	}

	/**
	   Determines whether the occurrence cache of this CNF clause set
	   is enabled.
	   
	   @return true if this ClauseSet object's description is cached. 
	*/
	public boolean isCacheEnabled()
	{
		if (this.occurrenceIndex != null)
			return true;
		else
			return false;
	}

	/**
	   Enables or disables creation of cache. 
	   
	   @param cached true if and only if the occurrence cache of this
	       clause set is to be built.
	*/
	public void setCacheEnabled(boolean cached)
	{
		// Enabling when already enabled, or disabling, falls to the else branch. That branch drops
		// the cache, so setCacheEnabled(true) on an enabled set disables it.
		if (cached == true && this.occurrenceIndex == null)
		{
			this.makeCache();
		}
		else
		{
			this.occurrenceIndex = null;
			this.totalClauseLen = 0;
		}
	}
	
	
	/**
	   Finds the position of the given clause in this set. In this class
	   the position is the chronological rank, computed by linear search.
	   
	   @return (0,1,...) if the clause exists, the number of clauses if
	       the clause does not exist.
	*/
	public int getRank(CNFClause clause) {
	    return this.getChronologicalRank(clause);
    }
	
	/* linear search by chronological ranking */
	public int getChronologicalRank(CNFClause clause) {
	    long id = clause.getID();
	    int j = 0;
	    Iterator it = this.clauses.keySet().iterator();
	    while (it.hasNext()) {
	    	long curID = ((Long)it.next()).longValue();
	    	if (curID == id) return j;
	    	++j;
	    }
	    // The not-found result equals size(), so it can be compared with a rank bound directly.
	    return j;	    
	}


	/**
	   Determines if the position of the given clause is within the 
	   specified upper-limit position. 
	   
	   @param bound maximum clause rank to return true
	   @return a boolean indicating whether the clause exists and is
	       within the bound.
	*/
	public boolean isWithinChronologicalRankLimit(CNFClause clause, int bound) {
	    long id = clause.getID();
	    int j = 0;
	    Iterator it = this.clauses.keySet().iterator();
	    // Rank j is checked while j is at most bound, so bound 0 accepts only the oldest clause.
	    while (it.hasNext() && j <= bound) {
	    	long curID = ((Long)it.next()).longValue();
	    	if (curID == id) return true;
	    	++j;
	    }
	    return false;	    
	}


	/**
	   Returns the oldest clause. It is easily identifiable because the
	   clause set implementation is ordered by chronology.
	   
	   @return the oldest clause; null if the clause set is empty.
	*/
	public CNFClause getOldestClause() {
	    if (this.clauses.size() == 0) {
	        return null;
	    }
	    else {
	        return (CNFClause)this.clauses.values().iterator().next(); 
	    }
	}
	

	
	/**
	   Called when a literal is added to a clause that is owned by this
	   clause set.
	   
	   @param clause clause to which the new literal has been added.
	   @param literal literal that has been added to the clause
	*/
	protected void literalAdded(CNFClause clause, CNFLiteral literal)
	{
		if (this.occurrenceIndex != null)
		{
			// The clause already holds the new literal, so the loop counts it too. Each existing
			// occurrence record grows by one for the longer clause.
			int totalInserted = 0;
			int totalNewAtoms = 0;

			/* update occurrence counts of all literals in the clause */
			for (Iterator it = clause.iterator(); it.hasNext(); )
			{
				CNFLiteral clit = (CNFLiteral)it.next();
				Atom atom = clit.getAtom();
				AtomOccurrences aoc =
					(AtomOccurrences)this.occurrenceIndex.get(atom);
				if (aoc == null)
				{
					/* this is the first occurrence of the atom ! */
					totalNewAtoms++;
					aoc = new AtomOccurrences(atom);
					this.occurrenceIndex.put(atom, aoc);
				}
				aoc.modifyTotalClauseLen(clit.isPositive(), 1);
				totalInserted++;
			}
			// Adding one literal can bring at most one new atom into the index; more means the
			// index was out of step with the clauses.
			if (totalNewAtoms > 1) {
				throw new InternalException(InternalException.CNF_ATOMTAB_FAILED);
			}
			
			/* find the record of the added literal's atom */
			Atom lstateAtom = literal.getAtom();
			boolean lstatePositive = literal.isPositive();
			AtomOccurrences sourceAOC =
				(AtomOccurrences)this.occurrenceIndex.get(lstateAtom);
                
			/* the added literal counts the whole clause length */
			sourceAOC.modifyTotalClauseLen(lstatePositive, (totalInserted - 1));
			/* register the clause as an occurrence of the literal */
			sourceAOC.addClause(clause, lstatePositive);
			++this.totalClauseLen;
		}
	}
	
	protected void literalRemoved(CNFClause clause, CNFLiteral literal)
	{
		if (this.occurrenceIndex != null)
		{
			/* update occurrence counts of all literals */
			for (Iterator it = clause.iterator(); it.hasNext(); )
			{
				CNFLiteral clit = (CNFLiteral)it.next();
				Atom atom = clit.getAtom();
				AtomOccurrences aoc =
					(AtomOccurrences)this.occurrenceIndex.get(atom);
				if (aoc == null) {
					throw new InternalException(InternalException.CNF_ATOMTAB_FAILED);
				}
				aoc.modifyTotalClauseLen(clit.isPositive(), -1);
			}
			
			/* unregister the clause as an occurrence of the removed
			   literal */
			
			Atom lstateAtom = literal.getAtom();
	        AtomOccurrences sourceAOC =
				(AtomOccurrences)this.occurrenceIndex.get(lstateAtom);
            if (sourceAOC == null) {
				throw new InternalException(InternalException.CNF_ATOMTAB_FAILED);
            }
			boolean lstatePositive = literal.isPositive();
			sourceAOC.removeClause(clause, lstatePositive);
			// The removed literal's own record held the old length, size+1, and the loop did not
			// touch it. For a clause now of 2 literals it loses 3.
			sourceAOC.modifyTotalClauseLen(lstatePositive, -clause.size() - 1);
			/* if the atom was forgotten in the occurrence record,
			   delete it from the occurrence index. */
			Set posOcc = sourceAOC.occurrences(true);
			Set negOcc = sourceAOC.occurrences(false);
			if (posOcc.size() == 0 && negOcc.size() == 0) {
				this.occurrenceIndex.remove(lstateAtom);
			}
			--this.totalClauseLen;
		}
	}

    
   /**
    * Adds the given clause into this ClauseSet's occurrence table only. Any
    * currently registered occurrence for the clause (if there is one) will be
    * duplicated in the table. This method should be used only along with
    * {@link #removeClauseFromCache(CNFClause)}.
    * 
    * @param clause clause to register in the occurrence table
    */
   protected void addClauseToCache(CNFClause clause)
   {
		int clauseSize = clause.size();

		/* update occurrence counts of all literals */
		for (Iterator it = clause.iterator(); it.hasNext(); )
		{
			CNFLiteral clit = (CNFLiteral)it.next();
			Atom atom = clit.getAtom();
			AtomOccurrences aoc =
				(AtomOccurrences)this.occurrenceIndex.get(atom);
			if (aoc == null)
			{
				/* this is the first occurrence of the atom ! */
				aoc = new AtomOccurrences(atom);
				this.occurrenceIndex.put(atom, aoc);
			}
			boolean positive = clit.isPositive();
			aoc.modifyTotalClauseLen(positive, clauseSize);
			/* register the clause as an occurrence of the literal */
			aoc.addClause(clause, positive);
		}
		// The total counts literals, so duplicate occurrences added without removeClauseFromCache
		// first inflate it.
		this.totalClauseLen += clauseSize;
	}
    
   /**
    * Removes the given clause from this ClauseSet's occurrence table only.
    * Use this method only along with {@link #addClauseToCache(CNFClause)}.
    * 
    * @param clause clause to remove from the occurrence table
    */
	protected void removeClauseFromCache(CNFClause clause)
	{
	    int clauseSize = clause.size();
	    // Reads the size before the loop so every record loses the same length that
	    // addClauseToCache added.
	    this.totalClauseLen -= clauseSize;
	    
		/* update occurrence counts of all literals */
		for (Iterator lit = clause.iterator(); lit.hasNext(); )
		{
			CNFLiteral clit = (CNFLiteral)lit.next();
			Atom atom = clit.getAtom();
			boolean positive = clit.isPositive();
			AtomOccurrences aoc =
				(AtomOccurrences)this.occurrenceIndex.get(atom);
			if (aoc != null)
			{
	   			aoc.modifyTotalClauseLen(positive, -clauseSize);
	   			aoc.removeClause(clause, positive);

				/* if the atom was forgotten in the occurrence record,
				   delete it from the occurrence index. */
				Set posOcc = aoc.occurrences(true);
				Set negOcc = aoc.occurrences(false);
				if (posOcc.size() == 0 && negOcc.size() == 0) {
					this.occurrenceIndex.remove(atom);
				}
			}
			else {
				// A literal whose atom is missing from the index means the cache and the clause
				// disagree.
				throw new InternalException(InternalException.CNF_ATOMTAB_FAILED);
			}
		}
	}
   
   /**
    * Generates/regenerates a structure containing the occurrence and polarity
    * counts of every literal present in this CNF ClauseSet. This involves
    * iterating over all clauses and literals.
    */
   protected void makeCache()
   {
	   // Rebuilds from scratch; any previous index is discarded.
	   this.totalClauseLen = 0;
	   this.occurrenceIndex = new HashMap();
	   for (Iterator it = this.clauses.values().iterator(); it.hasNext(); ) {
		   CNFClause c = (CNFClause)it.next();
		   this.addClauseToCache(c);
	   }
   }
}
