/*
 * Pairs a cost with a sequence number and orders records by cost, using the sequence to break
 * ties, so records of equal cost still get a strict order.
 */
package jalrolor.formula.qbf;

final class CostRecord implements Comparable<CostRecord> {

	private long cost;
	private int sequence;

	public CostRecord(long cost, int sequence) {
		this.cost = cost;
		this.sequence = sequence;
  }
  
	public final int compareTo(CostRecord other) {
		if (cost < other.cost) {
			return -1;
        }
		else if (cost > other.cost) {
			return 1;
        }
		else {
			// Ties on cost fall back to sequence: (5,2) sorts before (5,3), which sorts before
			// (6,0).
			if (other.sequence > sequence) {
				return -1;
            }
			else if (other.sequence < sequence) {
				return 1;
            }
			else {
				return 0;
            }
        }
	}

	public final boolean equals(Object other) {
		if (! (other instanceof CostRecord))
			return (false);
		CostRecord o = (CostRecord) other;
		if ((cost == o.cost) && (sequence == o.sequence))
			return (true);
		else
			return (false);
	}

	public final int hashCode() {
		// Hashing only the cost stays consistent with equals, because equal records always share a
		// cost.
		return (new Long(cost).hashCode());
	}

} // end class CostRecord
