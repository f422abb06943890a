package jalrolor.formula;

import java.util.Set;

import jalrolor.sym.Symbol;

/**
 * An expression that can be used in logical proofs or manipulations.
 */
public interface FormalExpression {

	/**
	 * Determines whether the passed {@link Symbol} <code>s</code> is referenced
	 * 	 anywhere inside of this <code>FormalExpression</code>.
	 * 
	 * @param s the Object which represents the Symbol we're looking for in this
	 *   FormalExpression.
	 * @param typesOnly True if we should only count references which might
	 *   introduce a contradiction.
	 * 
	 * @return True if and only if s is referenced anywhere inside of this 
	 *   FormalExpression.
	 */
	public boolean isSymbolReferenced(Symbol s, boolean typesOnly);
	
	/**
	 * Determines whether the passed <code>String</code> <code>s</code> is
	 *  referenced anywhere inside of this <code>FormalExpression</code>.
	 * 
	 * An <code>s</code> is referenced as a name if and only if
	 *  there is some Object inside of this FormalExpression which has
	 *  <code>s</code> stored as its name.
	 * <br/><br/>
	 * This method does NOT require <code>s</code> refer to a Symbol.
	 * It simply looks for the presence of a name.
	 * 
	 * @param s the <code>String</code> which represents a name we're looking
	 *   for in this <code>FormalExpression</code>.
	 * @param typesOnly True if we should only count references which could
	 *   introduce a contradiction, i.e. if we should ignore references where
	 *   something which accepts arguments references something with no
	 *   arguments with the same name.
	 * 
	 * @return <code>true</code> if and only if <code>s</code> is referenced
	 * 		anywhere inside of this <code>FormalExpression</code> with
	 * 		the same name.
	 */
	public boolean isNameReferenced(String s, boolean typesOnly);
	
	/**
	 * Gets all the Symbols referenced in this FormalExpression.
	 * 
	 * @param references the <code>Set</code> of non-<code>null</code>
	 *   references to append referenced Symbols to.
	 * @param typesOnly True if we should only count references which could
	 *   introduce a contradiction, i.e. if we should ignore references where
	 *   something which accepts arguments references something with no
	 *   arguments with the same name.
	 */
	@SuppressWarnings("rawtypes")
	public void getReferencedSymbols(Set references, boolean typesOnly);
	
	/**
	 * Gets all Symbols of type <code>limit</code> referenced inside of this
	 * 	 <code>FormalExpression</code>.
	 * 
	 * @param references the Set of non-null references to append referenced
	 *   Symbols to.
	 * @param limit the Class of Symbols which we want to consider as
	 *   references.
	 * @param typesOnly True if we should only count references which could
	 *   introduce a contradiction, i.e. if we should ignore references where
	 *   something which accepts arguments references something with no
	 *   arguments with the same name.
	 */
	@SuppressWarnings("rawtypes")
	public void getReferencedSymbols(Set references, Class limit, boolean typesOnly);
	
	/**
	 * @return the number of symbols that this formal expression represents 
	 */
	public int getSymbolLength();
	
	/**
	 * The equals method
	 * 
	 * @return true if and only if this object equals the passed object.
	 * @see Object#equals(Object)
	 */
	public boolean equals(Object o);
	
	/**
	 * The hashCode method
	 * 
	 * @return an int that represents this object.
	 * @see Object#hashCode()
	 */
	public int hashCode();
	
	/**
	 * Puts a string version of this object into the passed StringBuilder,
	 *  <code>sb</code>.
	 * 
	 * @param sb the StringBuilder into which the String version of this
	 *   <code>FormalExpression</code> should be placed.
	 */
	public void toString(StringBuilder sb);
}
