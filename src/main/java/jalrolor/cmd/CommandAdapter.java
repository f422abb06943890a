/*
 * Gives every CommandListener callback an empty body, so subclasses override only the events they
 * need.
 */
package jalrolor.cmd;

public abstract class CommandAdapter implements CommandListener {

	@Override
	public void commandEncountered(CommandEvent evt) {
	}

	@Override
	public void commandThreadStarted(CommandEvent evt) {
	}

	@Override
	public void commandThreadStopped(CommandEvent evt) {
	}
}
