package jalrolor.io;

/**
 *
 * @file ConsoleListenerAdapter.java
 * <p>
 * Forwards console events to the main window.
 * </p>
 */
final class ConsoleListenerAdapter implements DocumentChangeListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * Constructor.
	 * 
	 * @param view
	 *            main application window
	 */
	ConsoleListenerAdapter(final MainWindow view) {
		this.view = view;
	}

	
	@Override
	public final void eventStarted(final DocumentChangeEvent e) {
		// Start and finish events map to printing the welcome text and the prompt.
		view.printWelcome(e);
	}

	@Override
	public final void eventFinished(final DocumentChangeEvent e) {
		view.printPrompt(e);
	}

	@Override
	public final int eventRequested(final DocumentChangeEvent e) {
		// The returned state controls console blocking: 0 asks the next listener, 1 keeps input
		// blocked.
		return view.processInput(e);
	}
}
