package jalrolor.io;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 *
 * @file CaretForwarder.java
 * <p>
 * Caret listener that forwards caret update events to the console.
 * </p>
 */
final class CaretForwarder implements CaretListener {

	/**
	 * Console pane to receive events
	 */
	private ConsolePane console;
	
	/**
	 * Constructor.
	 * 
	 * @param console
	 *            console pane to receive events
	 */
	CaretForwarder(final ConsolePane console) {
		this.console = console;
	}
	
	@Override
	public final void caretUpdate(final CaretEvent event) {
		// Every caret move, including ones made by the console itself, is routed back to the
		// console to keep the caret out of the locked region.
		console.handleCaretUpdate(event);
	}
}
