package jalrolor.io;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 *
 * @file ViewResizeAdapter.java
 * <p>Component adapter that calls <code>MainWindow.scrollOutputToBottom()</code>
 * on resize.</p>
 */
final class ViewResizeAdapter extends ComponentAdapter {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ViewResizeAdapter(final MainWindow view) {
		super();
		this.view = view;
	}
	
	
	@Override
	public final void componentResized(final ComponentEvent e) {
		// Every resize event calls this, so scrollOutputToBottom can run many times during one
		// drag.
		view.scrollOutputToBottom();
	}
}
