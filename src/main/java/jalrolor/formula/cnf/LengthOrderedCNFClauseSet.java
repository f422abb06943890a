package jalrolor.formula.cnf;

import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

/**
   A clause set whose iterator is length-ordered, i.e. it returns shorter
   clauses first.
*/
public class LengthOrderedCNFClauseSet extends CNFClauseSet
{
	TreeSet orderedClauses = null;
	
	public LengthOrderedCNFClauseSet() {
		// Orders by symbol length, then literal count, then id. Ids are unique within a set, so
		// distinct clauses never compare equal and are never dropped.
		this.orderedClauses =
		    new TreeSet(new Comparator<CNFClause>()
			{
			    public int compare(CNFClause first, CNFClause second)
				{
					int first_symlen = first.getSymbolLength();
					int second_symlen = second.getSymbolLength();
					int first_size = first.size();
					int second_size = second.size();
					if (first_symlen < second_symlen ||
					    (first_symlen == second_symlen &&
						 first_size < second_size)) {
						return -1;
					}
					else if (first_symlen > second_symlen ||
						(first_symlen == second_symlen &&
						 first_size > second_size)) {
						return 1;
					}
					else {
						if (first.getID() < second.getID()) {
							return -1;
						}
						else if (first.getID() > second.getID()) {
							return 1;
						}
						else return 0;
					}
				}
			});
	}

	
    /**
     * Overridden to add the new clause to ordering.
     * @see jalrolor.formula.cnf.CNFClauseSet#addClause()
     */
	public CNFClause addClause() {
		CNFClause out = super.addClause();
		this.addToOrder(out);
	    return out;
	}

	
    /**
     * Overridden to remove the clause from ordering.
     * @see jalrolor.formula.cnf.CNFClauseSet#removeClause(jalrolor.formula.cnf.CNFClause)
     */
	public void removeClause(CNFClause c) {
        // Must leave the tree before its literals change, because the tree finds it by its current
        // key.
        this.removeFromOrder(c);
        super.removeClause(c);
	}


    /**
     * Overridden to add the adopted clause to ordering.
     * @see jalrolor.formula.cnf.CNFClauseSet#adoptClause(jalrolor.formula.cnf.CNFClause)
     */
	public void adoptClause(CNFClause c) {
		super.adoptClause(c);
		// Added after super.adoptClause so the comparator sees the clause's new id.
		this.addToOrder(c);
	}

	protected void literalAdded(CNFClause clause, CNFLiteral literal)
	{
		/* update ordering: remove the clause for a moment, because
		   it might change order */
		super.literalAdded(clause, literal);
		   
		// The clause has already changed length, so its position in the tree may be stale;
		// removal then falls back to a scan. If removal fails, the clause is not re-added.
		if (this.removeFromOrder(clause) == true) {
			this.addToOrder(clause);
		}
	}

	protected void literalRemoved(CNFClause clause, CNFLiteral literal)
	{
		/* update ordering: remove the clause for a moment, because
		   it might change order */
		super.literalRemoved(clause, literal);
		 
		if (this.removeFromOrder(clause) == true) {
			this.addToOrder(clause);
		}
	}

	/**
	 * Creates an {@link java.util.Iterator} for this clause set.
	 * The iterator must not be used anymore once has this clause set has been
	 * modified otherwise than by iterator.remove() !
	 * 
	 * @return Iterator over this CNF clause set. 
	 */
	public Iterator iterator() {
		return new Iterator() {
			private final LengthOrderedCNFClauseSet owner =
		        LengthOrderedCNFClauseSet.this;

			private Iterator orderedIterator = owner.orderedClauses.iterator();
			private CNFClause lastClause = null;

			public boolean hasNext() { return this.orderedIterator.hasNext(); }
			public CNFClause next() {
				this.lastClause = (CNFClause)this.orderedIterator.next();
				return this.lastClause;
			}
			public void remove() {
				this.orderedIterator.remove();
				// Removes from the chronological map as well, since the base iterator is not used
				// here.
				owner.clauses.remove(this.lastClause.getID());
				this.lastClause.onClauseRemove();
				if (owner.isCacheEnabled()) {
					owner.removeClauseFromCache(this.lastClause);
				}
			}
		};
	}

	/* linear search over the length ordering */
	public int getRank(CNFClause clause) {
	    long id = clause.getID();
	    int j = 0;
	    // Ranks by length order, unlike the chronological rank in the base class; not found
	    // returns size().
	    for (Iterator it = this.orderedClauses.iterator(); it.hasNext(); ) {
	        CNFClause c = (CNFClause)it.next();
	        if (c.getID() == id) {
	            return j;
	        }
	        ++j;
	    }
	    return j;
	}

	/**
	   Returns the shortest clause. It is easily identifiable because the
	   clause set implementation is ordered by clause length.
	   
	   @return the shortest clause; null if the clause set is empty.
	*/
	public CNFClause getShortestClause() {
	    if (this.orderedClauses.size() == 0) {
	        return null;
	    }
	    else {
	        return (CNFClause)this.orderedClauses.first(); 
	    }
	}

	
	
	
	private void addToOrder(CNFClause c) {
		this.orderedClauses.add(c);
	}
	
	private boolean removeFromOrder(CNFClause c) {
		if (this.orderedClauses.remove(c)) {
			return true;
		}
		for (Iterator it = this.orderedClauses.iterator(); it.hasNext(); ) {
			if (it.next() == c) {
				it.remove();
				return true;
			}
		}
		return false;
	}

}
