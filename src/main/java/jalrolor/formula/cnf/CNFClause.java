package jalrolor.formula.cnf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jalrolor.formula.AnswerPredicate;
import jalrolor.formula.Atom;
import jalrolor.formula.Bool;
import jalrolor.formula.Disj;
import jalrolor.formula.Formula;
import jalrolor.sym.Symbol;

/**
 * A clause in conjunctive normal form: a disjunction of literals.
 * <p>
 * The ordering of the literals has no importance to the clause, and so
 * it can be reordered.  The clause keeps some cached parameters
 * for quick comparisons: a signature, literal counts, the referenced
 * symbols and the symbol length.
 * </P>
 * <p>
 * A clause has an identifier which, together with its parent clause
 * set, determines equality.  Literal additions and removals are
 * reported to the parent if there is one.
 * </P>
 **/
public class CNFClause implements Cloneable, Iterable<CNFLiteral>
{
	public Object userObject = null;

	protected CNFClauseSet parent;
	protected long ID;
	/**
	 * Invariant: referencedSymbols, symbolLength, the counts and signature always describe exactly
	 * this list; change it only through addLiteral, removeLiteral or the clause iterator, never
	 * directly or with the plain list iterator.
	 */
	ArrayList literals = new ArrayList(4); //of type CNFLiteral
	private HashSet referencedSymbols = new HashSet(); //of type Symbol
	private LinkedList relatedClauses = new LinkedList();
	private CNFLiteral heaviestLiteral = null;
	private int symbolLength = 0;
	private int answerPredCount = 0;
	private int positiveCount = 0;
	private int positiveRegularCount = 0;
	private int negativeCount = 0;
	private int negativeRegularCount = 0;
	private long signature = 0;


	public CNFClause()
	{
		this(null, 0);
	}


	protected CNFClause(CNFClauseSet parent, long ID)
	{
		this.parent = parent;
		this.ID = ID;
	}


	/**
	 * Adds a literal to the clause.  The method returns false if the
	 * clause became trivially true by the addition, true otherwise.
	 **/
	public boolean addLiteral(CNFLiteral newLiteral)
	{
		//The literal's atom could be an instance of a Boolean
		Atom atom = newLiteral.getAtom();
		if(!(atom instanceof Bool))
		{
			//Find literal if it exists
			CNFLiteral foundLiteral = null;

			//Get the referenced symbols for the new atom
			Set atomSet;
			// A one-symbol atom references only its own symbol, so a singleton avoids collecting
			// into a new set.
			if(atom.getSymbolLength() == 1)
				atomSet = Collections.singleton(atom.getAtomSymbol());
			else
			{
				atomSet = new HashSet(8);
				atom.getReferencedSymbols(atomSet, false);
			}

			//All referenced symbols must reside in this clause too otherwise
			//we know the clause does not contain the literal
			if(referencedSymbols.containsAll(atomSet))
			{
				//Search through all the local literals for the atom
				for(Iterator i = literals.iterator(); i.hasNext() &&
					foundLiteral == null; )
				{
					CNFLiteral literalCandidate = (CNFLiteral)i.next();
					if(literalCandidate.getAtom().equals(atom))
						foundLiteral = literalCandidate;
				}
			}

			// An equal atom already present with the same sign is a duplicate and is dropped
			// silently, still returning true; with the opposite sign the clause is a tautology and
			// false is returned without adding anything.
			if(foundLiteral == null)
			{
				literals.add(newLiteral);
				referencedSymbols.addAll(atomSet);
				symbolLength += newLiteral.getSymbolLength();

				// A null heaviestLiteral means "not computed"; leave it null so getHeaviestLiteral
				// recomputes over all literals, since comparing only against the new literal would
				// miss the rest.
				if(heaviestLiteral != null &&//Can be null, so recompute
					newLiteral.getSymbolLength() > heaviestLiteral.getSymbolLength())
				{
					heaviestLiteral = newLiteral;
				}

				// Answer predicates are counted separately from regular literals, while
				// positiveCount and negativeCount count every literal including answer predicates.
				if(atom instanceof AnswerPredicate)
					answerPredCount++;
				else if(newLiteral.isPositive())
					positiveRegularCount++;
				else
					negativeRegularCount++;
				if(newLiteral.isPositive())
					positiveCount++;
				else
					negativeCount++;
				// The signature is an OR of squared literal hash codes, so it only gains bits; a
				// clause whose literal set is a subset of another's has signature bits that are a
				// subset too, which is what contains() tests first. Removal cannot clear bits, so
				// onLiteralRemove rebuilds it.
				signature |= (newLiteral.hashCode() * newLiteral.hashCode());

				if(parent != null)
					parent.literalAdded(this, newLiteral);
			}
			else if(newLiteral.isPositive() != foundLiteral.isPositive())
				return false;
		}
		else //A boolean constant: the literal is either true or false
		{
			// A constant literal that evaluates to true makes the clause true; one that evaluates
			// to false adds nothing to a disjunction, so it is discarded either way.
			if(((Bool)atom).isTrue() == newLiteral.isPositive())
				return false;
		}

		return true;
	}


	/**
	 * Removes the first literal equal to the one given.  The parent
	 * is notified of the change.
	 **/
	public void removeLiteral(CNFLiteral literal)
	{
		boolean found = false;
		for(Iterator i = literals.iterator(); i.hasNext() && !found; )
		{
			CNFLiteral literal2 = (CNFLiteral)i.next();
			if(literal2.equals(literal))
			{
				found = true;
				i.remove();
				onLiteralRemove(literal);
			}
		}
	}


	/**
	 * Removes the first literal whose atom equals the one given.  The
	 * parent is notified of the change.
	 **/
	public void removeLiteral(Atom atom)
	{
		boolean found = false;
		for(Iterator i = literals.iterator(); i.hasNext() && !found; )
		{
			CNFLiteral literal = (CNFLiteral)i.next();
			if(literal.getAtom().equals(atom))
			{
				found = true;
				i.remove();
				onLiteralRemove(literal);
			}
		}
	}


	/**
	 * Returns true if the clause contains the exact literal in it.
	 * If the atom symbol is not referenced by this clause, then
	 * the literal is definitely not in the clause.
	 **/
	public boolean containsLiteral(CNFLiteral literal)
	{
		// Only the atom's own symbol is checked here, as every literal with an equal atom
		// references it.
		if(!referencedSymbols.contains(literal.getAtom().getAtomSymbol()))
			return false;
		for(int i = 0; i < literals.size(); i++)
		{
			CNFLiteral localLiteral = (CNFLiteral)literals.get(i);
			if(localLiteral.equals(literal))
				return true;
		}
		return false;
	}


	/**
	 * Returns true if the clause contains a literal complementary
	 * to the one specified.  If the atom symbol is not referenced by
	 * this clause, then no such literal is in the clause.
	 **/
	public boolean containsComplementaryLiteral(CNFLiteral literal)
	{
		if(!referencedSymbols.contains(literal.getAtom().getAtomSymbol()))
			return false;
		for(int i = 0; i < literals.size(); i++)
		{
			CNFLiteral localLiteral = (CNFLiteral)literals.get(i);
			if(localLiteral.isComplementaryTo(literal))
				return true;
		}
		return false;
	}


	/**
	 * Returns the literal at the given index.
	 **/
	public CNFLiteral getLiteral(int i)
	{
		return (CNFLiteral)literals.get(i);
	}


	/**
	 * Returns the literal corresponding to the atom specified, or null.
	 * If the atom symbol is not referenced by this clause, then
	 * the literal is definitely not in the clause.
	 **/
	public CNFLiteral getLiteral(Atom atom)
	{
		if(!referencedSymbols.contains(atom.getAtomSymbol()))
			return null;

		for(int i = 0; i < literals.size(); i++)
		{
			CNFLiteral localLiteral = (CNFLiteral)literals.get(i);
			if(localLiteral.getAtom().equals(atom))
				return localLiteral;
		}
		return null;
	}


	/**
	 * Returns the literal whose atom has the given symbol, or null.
	 * If the symbol is not referenced by this clause, then
	 * the literal is definitely not in the clause.
	 **/
	public CNFLiteral getLiteral(Symbol atomSymbol)
	{
		if(!referencedSymbols.contains(atomSymbol))
			return null;

		for(int i = 0; i < literals.size(); i++)
		{
			CNFLiteral localLiteral = (CNFLiteral)literals.get(i);
			if(localLiteral.getAtom().getAtomSymbol().equals(atomSymbol))
				return localLiteral;
		}
		return null;
	}


	/**
	 * Returns the other literal beside the one specified.  This is
	 * only meaningful for clauses with two literals.
	 **/
	public CNFLiteral getOtherLiteral(Atom atom)
	{
		int size = literals.size();
		if(size == 0)
			return null;
		// For a two-literal clause this returns whichever literal is not the given atom; if the
		// first literal does not match, it is returned without looking at the second.
		if(!atom.equals(((CNFLiteral)literals.get(0)).getAtom()))
			return (CNFLiteral)literals.get(0);
		if(size == 1)
			return null;
		return (CNFLiteral)literals.get(1);
	}


	/**
	 * Returns the single literal of a unit clause, or null if this
	 * clause is not a unit clause.
	 **/
	public CNFLiteral getUnitLiteral()
	{
		if(literals.size() != 1)
			return null;
		return (CNFLiteral)literals.get(0);
	}


	/**
	 * Returns the clause set which holds this clause.
	 **/
	public CNFClauseSet getParent()
	{
		return parent;
	}


	/**
	 * The user object is a general facet that a process can use
	 * to attach various properties to the clause.
	 **/
	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}


	/**
	 * The user object is a general facet that a process can use
	 * to attach various properties to the clause.
	 **/
	public Object getUserObject()
	{
		return userObject;
	}


	/**
	 * Returns an unmodifiable view of the distinct symbols
	 * referenced in the clause.
	 **/
	public Set/*<Symbol>*/ getReferencedSymbols()
	{
		return Collections.unmodifiableSet(referencedSymbols);
	}


	/**
	 * Returns true if the symbol is referenced in the clause.
	 **/
	public boolean isSymbolReferenced(Symbol symbol)
	{
		return referencedSymbols.contains(symbol);
	}


	/**
	 * Returns the length in symbols of this clause.
	 **/
	public int getSymbolLength()
	{
		return symbolLength;
	}


	/**
	 * Gets the heaviest (most symbols) literal in this clause.
	 **/
	public CNFLiteral getHeaviestLiteral()
	{
		if(heaviestLiteral == null)
		{
			int max = -1;
			heaviestLiteral = null;
			for(Iterator i = literals.iterator(); i.hasNext(); )
			{
				CNFLiteral literal = (CNFLiteral)i.next();
				int len = literal.getSymbolLength();
				if(len > max)
				{
					max = len;
					heaviestLiteral = literal;
				}
			}
		}
		return heaviestLiteral;
	}


	/**
	 * Returns an iterator over the literals in this clause.
	 * Removing through the iterator updates the clause's
	 * bookkeeping and notifies the parent.
	 **/
	public Iterator<CNFLiteral> iterator()
	{
		return new Iterator<CNFLiteral>()
		{
			private CNFClause owningClause = CNFClause.this;
			private Iterator iterator = owningClause.literals.iterator();
			private CNFLiteral lastLiteral = null;

			public boolean hasNext()
				{ return iterator.hasNext(); }

			public CNFLiteral next()
				{ return lastLiteral = (CNFLiteral)iterator.next(); }

			public void remove()
			{
				// The underlying iterator removes first so onLiteralRemove sees the reduced list;
				// calling remove before next or twice fails there before any bookkeeping changes.
				iterator.remove();
				owningClause.onLiteralRemove(lastLiteral);
			}
		};
	}


	/**
	 * Returns the number of literals in the clause.
	 **/
	public int size()
		{ return literals.size(); }


	/**
	 * Returns true if the clause is empty.  An empty clause
	 * is false.
	 **/
	public boolean isEmpty()
		{ return literals.isEmpty(); }


	/**
	 * Returns true if the clause has complementary literals to
	 * the clause passed in.
	 **/
	public boolean hasComplementaryLiteralsTo(CNFClause clause)
	{
		// A complementary pair needs a positive literal on one side and a negative on the other;
		// if both clauses lack one polarity no pair can exist.
		if(positiveCount == 0 && clause.positiveCount == 0)
			return false;
		if(negativeCount == 0 && clause.negativeCount == 0)
			return false;

		//If a literal's symbol is in the other clause, then we need
		//to check it
		for(Iterator i = literals.iterator(); i.hasNext(); )
		{
			CNFLiteral literal = (CNFLiteral)i.next();

			if(!clause.referencedSymbols.contains(literal.getAtom().getAtomSymbol()))
				continue;

			for(Iterator j = clause.literals.iterator(); j.hasNext(); )
			{
				CNFLiteral candidateLiteral = (CNFLiteral)j.next();
				if(literal.isComplementaryTo(candidateLiteral))
					return true;
			}
		}

		return false;
	}


	/**
	 * Returns true if the literal at the given index has a complement
	 * in the clause passed in.  A negative index checks all literals.
	 **/
	public boolean hasComplementaryLiteralsTo(CNFClause clause, int literalIndex)
	{
		if(literalIndex < 0)
			return hasComplementaryLiteralsTo(clause);

		if(positiveCount == 0 && clause.positiveCount == 0)
			return false;
		if(negativeCount == 0 && clause.negativeCount == 0)
			return false;

		int i = 0;
		for(Iterator iIter = literals.iterator(); iIter.hasNext(); )
		{
			CNFLiteral literal = (CNFLiteral)iIter.next();

			// Index i counts every literal; only the one at literalIndex is examined, and an index
			// past the end falls through to false.
			if(literalIndex == i++)
			{
				// The chosen literal needs a literal of opposite sign in the other clause, so a
				// missing polarity there rules it out at once.
				if(literal.isPositive() && clause.negativeCount == 0)
					return false;
				if(!literal.isPositive() && clause.positiveCount == 0)
					return false;

				if(!clause.referencedSymbols.contains(literal.getAtom().getAtomSymbol()))
					return false;

				for(Iterator j = clause.literals.iterator(); j.hasNext(); )
				{
					CNFLiteral candidateLiteral = (CNFLiteral)j.next();
					if(literal.isComplementaryTo(candidateLiteral))
						return true;
				}

				break;
			}
		}

		return false;
	}


	/**
	 * Returns true if the clause contains the other clause.
	 * Containment means that for each literal of the clause specified,
	 * this clause has an equal literal.
	 **/
	public boolean contains(CNFClause clause)
	{
		//Try the signature first
		if((signature & clause.signature) != clause.signature)
			return false;

		//Try the literal counts
		if(clause.positiveCount > this.positiveCount ||
			clause.negativeCount > this.negativeCount)
				return false;

		for(Iterator j = clause.literals.iterator(); j.hasNext(); )
		{
			CNFLiteral candidateLiteral = (CNFLiteral)j.next();
			if(!literals.contains(candidateLiteral))
				return false;
		}

		return true;
	}


	/**
	 * Returns true if this clause has an answer predicate.
	 **/
	public boolean hasAnswerPred()
		{ if(answerPredCount > 0) return true; else return false; }


	/**
	 * Returns the number of answer predicates this clause has.
	 **/
	public int getAnswerPredCount()
		{ return answerPredCount; }


	/**
	 * Returns the number of literals of the given polarity.  If total
	 * is true, all such literals are counted; if false, answer
	 * predicates are excluded.
	 **/
	public int getLitCount(boolean isPositive, boolean isTotal)
	{
		if(isTotal)
			return isPositive ? positiveCount : negativeCount;
		else
			return isPositive ? positiveRegularCount : negativeRegularCount;
	}


	/**
	 * Returns the total number of literals of the given polarity.
	 **/
	public int getLitCount(boolean isPositive)
		{ return isPositive ? positiveCount : negativeCount; }


	/**
	 * Adds the given clause to the related clauses, unless it is
	 * already there.
	 **/
	public void addRelatedClause(CNFClause relatedClause)
	{
		if(!relatedClauses.contains(relatedClause))
			relatedClauses.add(relatedClause);
	}


	/**
	 * Adds each of the given clauses to the related clauses.
	 **/
	public void addRelatedClauses(List relatedClauses) //of type CNFClause
	{
		for(Iterator i = relatedClauses.iterator(); i.hasNext(); )
			addRelatedClause((CNFClause)i.next());
	}


	/**
	 * Removes the given clause from the related clauses.
	 **/
	public void removeRelatedClause(CNFClause relatedClause)
	{
		relatedClauses.remove(relatedClause);
	}


	/**
	 * Returns an unmodifiable view of the related clauses.
	 **/
	public List getRelatedClauses()
		{ return Collections.unmodifiableList(relatedClauses); }


	/**
	 * Sorts the literals in the clause based on a comparator.
	 **/
	public void sortLiterals(Comparator comp)
		{ Collections.sort(literals, comp); }


	/**
	 * Returns true if two clauses have the same signature, symbol
	 * length and literal counts, and every literal of this clause
	 * is in the other one.
	 **/
	public boolean isAlike(CNFClause clause)
	{
		// These are cheap necessary conditions; only when all match is the per-literal check done.
		// Equal counts and one-way inclusion suffice because addLiteral never stores two literals
		// with equal atoms.
		if(this.signature != clause.signature)
			return false;
		if(this.symbolLength != clause.symbolLength)
			return false;
		if(this.positiveCount != clause.positiveCount ||
			this.negativeCount != clause.negativeCount)
				return false;

		for(Iterator j = literals.iterator(); j.hasNext(); )
		{
			CNFLiteral candidateLiteral = (CNFLiteral)j.next();
			if(!clause.literals.contains(candidateLiteral))
				return false;
		}

		return true;
	}


	/**
	 * Equality is identity within a parent set: ID and parent only, not the literals. Use isAlike
	 * to compare content.
	 */
	public boolean equals(Object otherObject)
	{
		if(!(otherObject instanceof CNFClause))
			return false;
		CNFClause clause = (CNFClause)otherObject;
		if(this.ID != clause.ID || this.parent != clause.parent)
			return false;
		else
			return true;
	}


	/**
	 * Consistent with equals, since only the ID is hashed; clauses of different parents with the
	 * same ID collide but stay unequal.
	 */
	public int hashCode()
		{ return (int)(ID ^ (ID >>> 32)); }


	/**
	 * Clones the clause.  The copy has its own literal, symbol and
	 * related clause collections and no parent.
	 **/
	public CNFClause clone()
	{
		try
		{
			CNFClause clone = (CNFClause)super.clone();
			// The collections are copied so changes to the copy leave this clause's bookkeeping
			// intact; the literal and related clause objects themselves are shared.
			clone.referencedSymbols = new HashSet(referencedSymbols);
			clone.literals = new ArrayList(literals);
			clone.relatedClauses = new LinkedList(relatedClauses);
			clone.parent = null; //The copy belongs to no clause set
			return clone;
		}
		catch(CloneNotSupportedException e)
			{ return null; }
	}


	/**
	 * Converts the CNF clause back to a Disj
	 **/
	public Formula toFormula()
	{
		// An empty disjunction is false.
		if(literals.isEmpty()) return Bool.make(false);
		Iterator i = literals.iterator();
		Formula formula = ((CNFLiteral)i.next()).toFormula();

		while(i.hasNext())
			formula = Disj.make(formula, ((CNFLiteral)i.next()).toFormula());
		return formula;
	}


	/**
	 * Appends the literals, enclosed in braces, to the builder.
	 **/
	public void toString(StringBuilder buff, boolean displayAnswerPredicates)
	{
		int literalsDisplayed, literalsTotal;
		// literalsTotal is the number that will be printed, so the separator is placed only
		// between them; for example three literals with one hidden answer predicate print as two
		// with one comma.
		if(displayAnswerPredicates == false)
			literalsTotal = size() - getAnswerPredCount();
		else
			literalsTotal = size();

		buff.append('{');
		literalsDisplayed = 0;
		for(Iterator i = literals.iterator(); i.hasNext(); )
		{
			CNFLiteral literal = (CNFLiteral)i.next();
			if(literal.getAtom() instanceof AnswerPredicate && !displayAnswerPredicates)
				continue;

			buff.append(literal.toString());
			if(++literalsDisplayed < literalsTotal)
			{
				buff.append(',');
				buff.append(' ');
			}
		}
		buff.append('}');
	}


	public String toString()
		{ return toString(false); }


	public String toString(boolean displayAnswerPredicates)
	{
		StringBuilder buff = new StringBuilder();
		toString(buff, displayAnswerPredicates);
		return buff.toString();
	}


	public long getID() { return ID; }
	public long getSignature()
		{ return signature; }


	/**
	 * Moves this clause to a new parent and ID, removing it from
	 * its old parent first.
	 **/
	protected void adopt(CNFClauseSet parent, long childID)
	{
		// The old parent is told first so it no longer holds the clause under its old ID.
		if(this.parent != null)
			this.parent.removeClause(this);

		this.parent = parent;
		this.ID = childID;
	}


	/**
	 * Called when this clause is removed from its parent; clears
	 * the parent reference.
	 **/
	protected void onClauseRemove()
	{
		parent = null;
	}


	/**
	 * Updates the bookkeeping after a literal has been removed
	 * from the literal list, and notifies the parent.
	 **/
	protected void onLiteralRemove(CNFLiteral literal)
	{
		// The cleared cache is recomputed lazily by getHeaviestLiteral.
		if(heaviestLiteral != null && literal.equals(heaviestLiteral))
			heaviestLiteral = null;

		// A removed literal's symbols may still be used by other literals, so the set is rebuilt
		// from the remaining literals rather than having the removed atom's symbols subtracted.
		referencedSymbols.clear();
		for(Iterator i = literals.iterator(); i.hasNext(); )
		{
			CNFLiteral localLiteral = (CNFLiteral)i.next();
			localLiteral.getAtom().getReferencedSymbols(referencedSymbols, false);
		}

		// This method is called after the literal has left the list, so the literal itself is
		// passed in to reverse its contributions.
		symbolLength -= literal.getSymbolLength();

		if(literal.getAtom() instanceof AnswerPredicate)
			answerPredCount--;
		else if(literal.isPositive())
			positiveRegularCount--;
		else
			negativeRegularCount--;

		if(literal.isPositive())
			positiveCount--;
		else
			negativeCount--;
		//Recompute the signature from the remaining literals
		signature = 0;
		for(int i = 0; i < literals.size(); i++)
			signature |= (((CNFLiteral)literals.get(i)).hashCode() *
				((CNFLiteral)literals.get(i)).hashCode());

		if(parent != null)
			parent.literalRemoved(this, literal);
	}
}
