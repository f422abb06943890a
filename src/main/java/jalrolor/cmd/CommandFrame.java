package jalrolor.cmd;

/**
 * Data type for storing a state of command parsing.
 * <P>
 * see <code>Command.parse</code> and <code>RegExChain</code>.
 * </P>
 */
final class CommandFrame {
	/**
	 * Position within the command text.
	 */
	public int position;
	/**
	 * Pattern element belonging to that position.
	 */
	public RegExChain pattern;
	/**
	 * Parameter set for storing interpreted parameters into.
	 */
	public ParameterSet params;
	
	/**
	 * Constructor putting in all information provided.
	 * @param command	The command this frame belongs to.
	 * @param pos		The position in the command.
	 * @param patn		The pattern object at that position.
	 * @param parm		The parameter set, of which a copy is kept.
	 */
	public CommandFrame(Command command, int pos, RegExChain patn, ParameterSet parm) {
		// position is a character index into the command text, used to resume parsing from this
		// state.
		position = pos;
		pattern = patn;
		// the command is not stored
		params = parm.clone();
	}
}
