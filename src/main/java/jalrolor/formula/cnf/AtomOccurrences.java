/*
 * Records, for one atom, the clauses where it appears positively and where it appears negatively,
 * plus a running clause-length total for each polarity, with true selecting the positive side
 * throughout. Reads give counts, totals or read-only views of the sets. The protected add and
 * remove methods leave the totals alone, so a caller must adjust them through
 * modifyTotalClauseLen.
 */
package jalrolor.formula.cnf;

import jalrolor.formula.Atom;

/**
 * Represents all occurrences of an atom in a CNF.
 */

public class AtomOccurrences {

    /** Creates a new instance of AtomOccurrences for the given atom.
     */
    public AtomOccurrences(Atom a)
    {
        atom = a;
        positiveOccurrences = new java.util.HashSet();
        negativeOccurrences = new java.util.HashSet();
        positiveClauseLen = 0;
        negativeClauseLen = 0;
    }

    public Atom getAtom()
    {
        return atom;
    }

    public java.util.Set occurrences(boolean polarity)
    {
        // The view is read-only but live, so callers see later additions and removals.
        if(polarity) return java.util.Collections.unmodifiableSet(positiveOccurrences);
        else return java.util.Collections.unmodifiableSet(negativeOccurrences);
    }
    
    public int occurrenceSize(boolean polarity)
    {
        if(polarity) return positiveOccurrences.size();
        else return negativeOccurrences.size();
    }

    public int totalClauseLen(boolean polarity)
    {
        if(polarity) return positiveClauseLen;
        else return negativeClauseLen;
    }

    protected void addClause(CNFClause c, boolean polarity)
    {
        // A clause equal to one already present is ignored by the HashSet, so occurrenceSize does
        // not grow.
        if(polarity) positiveOccurrences.add(c);
        else negativeOccurrences.add(c);
    }
    
    protected void removeClause(CNFClause c, boolean polarity)
    {
        if(polarity) positiveOccurrences.remove(c);
        else negativeOccurrences.remove(c);
    }
    
    /**
     * delta may be negative; a positive total of 5 with delta -2 becomes 3.
     */
    protected void modifyTotalClauseLen(boolean polarity, int delta)
    {
        if(polarity) positiveClauseLen += delta;
        else negativeClauseLen += delta;
    }

    private final Atom atom;
    private java.util.HashSet positiveOccurrences, negativeOccurrences;
    private int positiveClauseLen, negativeClauseLen;
}
