package jalrolor.cmd;

import javax.swing.SwingUtilities;

/**
 * A thread that runs a command and schedules a completion task
 * on the event dispatch thread when done.
 * <P>
 * Holds the command manager, the command description object,
 * the command event and the parameter set of the command call.
 * </P>
 */
final class CommandRunner extends CommandThread {
	/**
	 * Command to run. This <strong>may not</strong> return a value.
	 */
	final Command command;
	/**
	 * Command event holding the command (processor, parameters, ...).
	 */
	final CommandEvent event;
	/**
	 * Namespace name.
	 */
	final String nsName;
	/**
	 * Parameter set.
	 */
	final ParameterSet params;
	/**
	 * The command manager this thread belongs to.
	 */
	final CommandManager manager;
	
	/**
	 * Constructor setting member fields.
	 * @param manager The command manager.
	 * @param command The command to run.
	 * @param event The event object to run.
	 * @param nsName The namespace name.
	 * @param params A parameter set to use.
	 */
	CommandRunner(CommandManager manager, Command command, CommandEvent event,
				String nsName, ParameterSet params) {
		// Priority and start are left to the caller, parseCmd.
		super();
		this.manager = manager;
		this.command = command;
		this.event = event;
		this.nsName = nsName;
		this.params = params;
	}
	
	@Override
	public final void run() {
		// notify the processor
		command.getProcessor().processingRequested(event);
		
		// after that, hand over to the completion task
		SwingUtilities.invokeLater(new ThreadCompletionTask(this));
	}
}
