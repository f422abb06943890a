package jalrolor.formula.qbf;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import jalrolor.app.InternalException;
import jalrolor.formula.DuplicatePrefixVariableException;
import jalrolor.sym.qbf.QBFExVarSymbol;
import jalrolor.sym.qbf.QBFVariableSymbol;

/**
 * List iterator over the flattened quantifier prefix, treating the variables of all blocks as one
 * sequence. The quants map must hold exactly the prefix variables, since its size is used as the
 * total length.
 */
public class QBFPrefixListIterator implements ListIterator<QBFVariableSymbol> {

	protected final LinkedList<QBFQuantBlock> quantBlocks;
	protected final HashMap<QBFVariableSymbol, QBFQuantBlock> quants;

	private final ListIterator<QBFQuantBlock> blockIterator;
	/**
	 * Cursor inside currentBlock. blockIterator is kept just past currentBlock, so
	 * blockIterator.next() yields the following block.
	 */
	private ListIterator<QBFVariableSymbol> innerIterator;
	private int position;
	private QBFQuantBlock currentBlock;
	private int total;
	// Used to keep track of the last element retrieved, for removal.
	private QBFVariableSymbol lastSymbol;
	// true if last element was from next(), false from 
	// previous().
	private boolean lastWasForward;

	/**
	 * Creates a new iterator starting with the element at index position, given
	 * the blocks of the prefix, and its associated quants HashMap.
	 */
	public QBFPrefixListIterator(LinkedList<QBFQuantBlock> blocks, HashMap<QBFVariableSymbol, QBFQuantBlock> quants, int position) {
		quantBlocks = blocks;
		this.quants = quants;
		this.position = position;

		if (position < 0) {
			throw new IndexOutOfBoundsException();
        }

		total = quants.size();
		if (position > total) {
			throw new IndexOutOfBoundsException();
        }
		else if (position == total) {
      // With total 0 there is no block to stand in, so currentBlock stays null; add() then creates
      // or picks the first block.
      if (total > 0) {
   			// Initialize blockIterator before the last block.
   			blockIterator = quantBlocks.listIterator(quantBlocks.size() - 1);
   			// Advance the block iterator one more to the end of the list.
   			blockIterator.next();
	   		// Now set to last quant block and innerIterator to last element.
   			currentBlock = quantBlocks.getLast();
            // Places the cursor after the last variable, so hasNext() is false and previous()
            // returns the last variable.
            innerIterator = currentBlock.listIterator(currentBlock.size());
      }
      else {
        // The quantBlock is 'empty', no variables quantified.
        blockIterator = quantBlocks.listIterator();
        // No block to iterate, innerIterator is null too.
        currentBlock = null;
      }
        return;
		} // end if

	// We know the position is within the range now.

	// Initialize to first variable.
	currentBlock = null;
	int previousSize = 0;
	boolean found = false;
	blockIterator = quantBlocks.listIterator();
	// Finds the first block whose cumulative size exceeds position. For example, with block sizes
	// 2 and 3 and position 3, the loop stops at the second block with previousSize 5.
	while (blockIterator.hasNext() && (! found)) {
		currentBlock = blockIterator.next();
		previousSize += currentBlock.size();
		found = (previousSize > position) ? true : false;
    } 

  if (currentBlock != null) {
      // Offset inside the found block; in the example, 3 + 3 - 5 = 1.
      int indexWithinBlock = position + currentBlock.size() - previousSize;
      innerIterator = currentBlock.listIterator(indexWithinBlock);
  }
  else
    innerIterator = null;
} // end QBFPrefixListIterator(...)

	/**
	 * Creates a new iterator moved initially to the position of the first
	 * occurrence of variable found in prefix.
	 */
	public QBFPrefixListIterator(LinkedList<QBFQuantBlock> blocks, HashMap<QBFVariableSymbol, QBFQuantBlock> quants, QBFVariableSymbol variable) {
    quantBlocks = blocks;
    this.quants = quants;

		// Looks up the variable's block first, so an unknown variable fails before any walking.
		currentBlock = quants.get(variable);
		if (currentBlock == null) {
			throw new IndexOutOfBoundsException();
        }

		total = quants.size();
		position = 0;
		boolean found = false;
		blockIterator = quantBlocks.listIterator();
		QBFQuantBlock tempBlock = null;
		while (blockIterator.hasNext() && (! found)) {
			tempBlock = blockIterator.next();
			// After this loop, position is the prefix length up to the end of the variable's
			// block.
			position += tempBlock.size();
			found = ((tempBlock == currentBlock) ? true : false);
    } 
		if (! found) {
			throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
        }
		
		// Step position back to the start of the block and walk up to the variable.
		position -= currentBlock.size();
		innerIterator = currentBlock.listIterator();
		QBFVariableSymbol tempVar;
		found = false;
		while (innerIterator.hasNext() && (! found)) {
			tempVar = innerIterator.next();
			// Ends with position one past the variable, as if next() had just returned it.
			position++;
			found = tempVar.equals(variable);
    } 
	lastSymbol = variable;
	lastWasForward = true;

    if (! found)
    	throw new InternalException(InternalException.FM_PREFIX_CORRUPT);
} // end QBFPrefixListIterator(...)

	/**
	 * Adds a quantified variable to the position before the next one in the prefix
	 * iteration. Since QBFs should have alternating blocks of existential and
	 * universal quantifiers only, this method will either add to an existing block
	 * in the prefix, or create a new block at the iterator position. If the quant
	 * block spanning the iterator position happens to be the opposite quantifier of
	 * this variable, but the block does not strictly overlap the interval around
	 * the iterator position, then a new block is created at exactly that position
	 * and the symbol added there.
	 */
	public void add(QBFVariableSymbol sym) {
		// A variable may occur at most once in the prefix.
		if (quants.containsKey(sym)) {
			throw new DuplicatePrefixVariableException("Duplicate variable in prefix: " + sym);
        }
		boolean isExistBlock = (sym instanceof QBFExVarSymbol ? true : false);
		// Reached for an empty prefix, also one emptied by remove(), or when the iterator was built
		// with position 0 over a prefix it could not place.
		if (currentBlock == null) {
			if (quantBlocks.isEmpty()) {
				currentBlock = new QBFQuantBlock(isExistBlock);
				blockIterator.add(currentBlock);
            } 
			else {
				currentBlock = quantBlocks.getFirst();
            }
			innerIterator = currentBlock.listIterator();
        }

		// A mismatched quantifier cannot join currentBlock, so it goes into a neighbouring block
		// of its own kind or into a new block.
		if (isExistBlock != currentBlock.isExistential) {
			QBFQuantBlock newBlock;
			int newBlockPos;
			if (! innerIterator.hasNext()) {
				// We are at the end of the current block.
				if (position < total) {
					// There is indeed a next currentBlock.
					currentBlock = blockIterator.next();
						// The next block is assumed to be of the opposite kind, which matches sym,
						// so sym goes at its start.
						newBlockPos = 0;
            } 
				else {
					// This is the end of the quantified prefix, 
					// create a new currentBlock here.
					currentBlock = new QBFQuantBlock(isExistBlock);
					blockIterator.add(currentBlock);
					newBlockPos = 0;
                }
            } 
			else if (! innerIterator.hasPrevious()) {
				// This is the beginning of the current currentBlock.
				blockIterator.previous(); // The same currentBlock.
				// Position 0 means no earlier block; otherwise the earlier block, opposite to the
				// current one, matches sym.
				if (position > 0) {
					// There is a previous block, use it.
					currentBlock = blockIterator.previous();
					// Moves blockIterator back past the original block, restoring the rule that it
					// sits just past the block in use.
					blockIterator.next(); // back to the original currentBlock.
						// Appends at the end of the previous block, which keeps the prefix order.
						newBlockPos = currentBlock.size();
                } 
				else {
					// This is the beginning of the quant prefix, create a new currentBlock here.
					currentBlock = new QBFQuantBlock(isExistBlock);
						blockIterator.add(currentBlock);
						newBlockPos = 0;
                }
            } 
			else {
				// In the middle of an existing opposite currentBlock, 
				// so split it and insert the new single variable currentBlock inbetween.
				newBlock = new QBFQuantBlock(isExistBlock);
					// Produces block order: new block holding sym, then splitBlock holding the
					// variables after the cursor.
					blockIterator.add(newBlock); 
					QBFQuantBlock splitBlock = new QBFQuantBlock(! isExistBlock);
					// blockIterator.add moves 'next' ahead.
					blockIterator.add(splitBlock); 
					// Step back so the cursor sits between the new block and the split block.
					blockIterator.previous();
					// Moves every variable after the cursor into splitBlock and updates its map
					// entry, so quants keeps pointing at the owning block.
					while (innerIterator.hasNext()) {
						QBFVariableSymbol movedSym = innerIterator.next();
						innerIterator.remove();
						splitBlock.add(movedSym);
						quants.put(movedSym, splitBlock);
                    } 
					currentBlock = newBlock;
					newBlockPos = 0;
            } // end if
			// Reset innerIterator
			innerIterator = currentBlock.listIterator(newBlockPos);

        } // end if

	// At this point we have the correct block for this symbol.
	innerIterator.add(sym);
	// The added symbol lies before the cursor, so position and total both grow by one.
	position++;
	quants.put(sym, currentBlock);
	total++;
} // end add(...)

	/**
	 * Returns true if this list iterator has more elements when traversing the list
	 * in the forward direction. (In other words, returns true if next would return
	 * an element rather than throwing an exception.)
	 * 
	 * @return true if the list iterator has more elements when traversing the list
	 * in the forward direction
	 */
	public boolean hasNext() {
		return (position < total ? true : false);
  }
  
	/**
	 * Returns true if this list iterator has more elements when traversing the list
	 * in the reverse direction. (In other words, returns true if previous would
	 * return an element rather than throwing an exception.)
	 * 
	 * @return true if the list iterator has more elements when traversing the list
	 * in the reverse direction
	 */
	public boolean hasPrevious() {
		return (position > 0 ? true : false);
  }
  
	/**
	 * Returns the next element in the list. This method may be called repeatedly to
	 * iterate through the list, or intermixed with calls to previous to go back and
	 * forth. (Note that alternating calls to next and previous will return the same
	 * element repeatedly.)
	 * 
	 * @return the next element in the list
	 */
	public QBFVariableSymbol next() {
		// currentBlock is null only for an empty prefix, so there is no element to return.
		if (currentBlock == null) {
			throw new NoSuchElementException();
        }

		// Relies on hasNext(): calling past the end throws NoSuchElementException from
		// blockIterator.
		if (! innerIterator.hasNext()) {
			// End of current quant block, go to next one.
			currentBlock = blockIterator.next();
			innerIterator = currentBlock.listIterator();
	}

		position++;
		lastSymbol = innerIterator.next();
		lastWasForward = true;
		return (lastSymbol);
} // end next()

	/**
	 * Returns the index of the element that would be returned by a subsequent call
	 * to next. (Returns list size if the list iterator is at the end of the list.)
	 * 
	 * @return the index of the element that would be returned by a subsequent call
	 * to next, or list size if list iterator is at end of list
	 */
	public int nextIndex() {
		return (position);
  }
  
	/**
	 * Returns the previous element in the list. This method may be called repeatedly
	 * to iterate through the list backwards, or intermixed with calls to next to go
	 * back and forth. (Note that alternating calls to next and previous will return
	 * the same element repeatedly.)
	 * 
	 * @return the previous element in the list
	 */
	public QBFVariableSymbol previous() {
		if (currentBlock == null) {
			throw new NoSuchElementException();
        }

		// blockIterator sits just past currentBlock, so two previous() calls reach the prior block
		// and one next() restores the rule.
		if (! innerIterator.hasPrevious()) {
			// Beginning of current quant block, go to prev one.
			blockIterator.previous();
			currentBlock = blockIterator.previous();
			// Need to advance one element, since the previous has left a previous one.
			blockIterator.next();
			innerIterator = currentBlock.listIterator(currentBlock.size());
	}

		position--;
		lastSymbol = innerIterator.previous();
		lastWasForward = false;
		return (lastSymbol);
} // end previous()

	/**
	 * Returns the index of the element that would be returned by a subsequent call
	 * to previous. (Returns -1 if the list iterator is at the beginning of the
	 * list.)
	 * 
	 * @return the index of the element that would be returned by a subsequent call
	 * to previous, or -1 if list iterator is at beginning of list
	 */
	public int previousIndex() {
		return (position - 1);
  }
  
	/**
	 * Removes from the list the last element that was returned by next or previous
	 * (optional operation). This call can only be made once per call to next or
	 * previous. It can be made only if add has not been called after the last call
	 * to next or previous.
	 */
	public void remove() {
		// Relies on lastSymbol from the latest next() or previous(); a second call without moving
		// would remove a different element.
		if (currentBlock == null) {
			throw new IllegalStateException();
        }

		innerIterator.remove();
		quants.remove(lastSymbol);
		total--;
		
		// Removing an element returned by next() shifts the cursor index down by one; after
		// previous() the cursor already sits before it.
		if (lastWasForward) { // position stays the same for previous calls.
      position--;
        }

		// An empty block must not stay in the prefix, so the blocks around it would otherwise be
		// two adjacent blocks of the same kind.
		if (currentBlock.isEmpty()) {
			// Remove this block.
			blockIterator.remove();
			boolean hasPrev = (position > 0) ? true : false;
			boolean hasNext = (position < total) ? true : false;
			if (hasPrev && hasNext) {
				// The previous and next blocks are now adjacent and of the same
				// quantifier, so merge the next block into the previous block.
			QBFQuantBlock nextBlock = blockIterator.next();
			blockIterator.remove();
			currentBlock = blockIterator.previous();
			blockIterator.next();
			// Records the merge point, so the cursor ends where the removed block used to be.
			int prevBlockSize = currentBlock.size();
			innerIterator = currentBlock.listIterator(prevBlockSize);
			for (QBFVariableSymbol sym : nextBlock) {
				quants.put(sym, currentBlock);
				innerIterator.add(sym);
                } 
			// A new iterator is needed because the block was changed through another iterator.
			innerIterator = currentBlock.listIterator(prevBlockSize);
		} else if (hasPrev)
			{
				// No next block, so don't have to line up previous and next blocks,
				// since they are already contiguous.
			currentBlock = blockIterator.previous();
			// Advance iterator over empty removed currentBlock.
			blockIterator.next();
			innerIterator = currentBlock.listIterator(currentBlock.size());
		} else if (hasNext)
      {
			currentBlock = blockIterator.next();
			innerIterator = currentBlock.listIterator();
	} else {
			currentBlock = null;
			innerIterator = null;
	}
        }
} // end remove(...)

	/**
	 * Replacing elements is not supported by this iterator.
	 * 
	 * @param sym the element with which to replace the last element returned by next
	 * or previous.
	 */
	public void set(QBFVariableSymbol sym) {
		throw new UnsupportedOperationException();
        }

} // end class QBFPrefixListIterator
