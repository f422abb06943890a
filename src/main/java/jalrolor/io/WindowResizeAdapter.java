package jalrolor.io;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *
 * @file WindowResizeAdapter.java
 * <p>
 * Component adapter that calls <code>MainWindow.scrollPromptToBottom()</code> on
 * resize.
 * </p>
 */
final class WindowResizeAdapter extends ComponentAdapter {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * Constructor.
	 * 
	 * @param view
	 *            Main application window
	 */
	WindowResizeAdapter(final MainWindow view) {
		super();
		this.view = view;
	}

	
	@Override
	public final void componentResized(final ComponentEvent e) {
		// Every resize of the window calls this, so scrollPromptToBottom can run many times.
		view.scrollPromptToBottom();
	}
}
