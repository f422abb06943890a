package jalrolor.cmd;

import java.util.EventListener;

import jalrolor.parser.ast.JalroLorBaseAST;

/**
 * Provides services for interpreting commands that are to be executed.
 * <P> 
 * Every command has an associated processor that is notified
 * when the command is to be executed.
 * Several commands may refer to the same processor object.
 * </P>
 *
 * @see jalrolor.cmd.Command
 * @see jalrolor.cmd.CommandEvent
 * @see jalrolor.cmd.CommandListener
 */
public interface CommandProcessor extends EventListener {
	/**
	 * Notifies the processor that a command has been encountered and
	 * must now be processed.
	 * @param event	An event object describing the command
	 * @return	The return value of the command; an <code>ErrorNode</code> reports an error.
	 */
	JalroLorBaseAST processingRequested(CommandEvent event);
}
