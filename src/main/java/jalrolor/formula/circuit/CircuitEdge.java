package jalrolor.formula.circuit;

/** A class to represent a directed edge in a Circuit.
 */

public class CircuitEdge
{
    /** The start point of this edge. Cannot be changed.
     */
    protected final CircuitNode start;


    /** The end point of this edge. Cannot be changed.
     */
    protected final CircuitNode end;


    /** Creates a new edge with the given endpoints.
     */
    public CircuitEdge(CircuitNode start, CircuitNode end)
    {
        this.start = start;
        this.end = end;
    }


    /** Gets the start node of this edge.
     */
    public CircuitNode getStart()
    {
        return start;
    }


    /** Gets the end node of this edge.
     */
    public CircuitNode getEnd()
    {
        return end;
    }


    /** Equality with some other edge in terms of end points.
     */
    public boolean equals(Object obj)
    {
        // Null is never an instance, so equals(null) returns false.
        if(!(obj instanceof CircuitEdge))
            return false;

        CircuitEdge edge = (CircuitEdge)obj;
        // Edges are directed: (a, b) never equals (b, a) unless a equals b.
        if(!edge.start.equals(this.start) || !edge.end.equals(this.end))
            return false;
        else
            return true;
    }


    /** Hash code generation. Based on hash codes of end points.
     */
    public int hashCode()
    {
        // Uses the same endpoints as equals, so equal edges hash alike; both endpoints must be
        // non-null.
        return 31 * this.start.hashCode() + this.end.hashCode();
    }
    
}
