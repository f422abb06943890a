package jalrolor.cmd;

import jalrolor.cmd.ast.RegExAST;

/**
 * Data type for storing a command specification.
 * <P>
 * The syntax of a command is stored as a chain of
 * <code>RegExAST</code> elements linked in both directions.
 * </P>
 */
final class RegExChain {
	/**
	 * One regular expression element.
	 */
	public RegExAST ast;
	/**
	 * The previous regular expression chain element in a command.
	 */
	public RegExChain prev;
	/**
	 * The next regular expression chain element in a command.
	 */
	public RegExChain next;
	
	/**
	 * Constructor putting in all information provided.
	 * @param ast		The AST entry representing the element.
	 * @param prev		The previous chain entry.
	 * @param next		The next chain entry.
	 */
	public RegExChain(RegExAST ast, RegExChain prev, RegExChain next) {
		// prev and next may be null at the ends of the chain.
		this.ast = ast;
		this.prev = prev;
		this.next = next;
	}
}
