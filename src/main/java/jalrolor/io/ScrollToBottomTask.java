package jalrolor.io;

import javax.swing.JScrollBar;

/**
 *
 * @file ScrollToBottomTask.java
 * <p>
 * Scrolls the output scroll pane of the main window to the bottom.
 * </p>
 */
final class ScrollToBottomTask implements Runnable {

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
	ScrollToBottomTask(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void run() {
		final JScrollBar sb = view.outputScrollPane.getVerticalScrollBar();
		
		// Same technique as ScrollToBottomRunnable, but acting on the output pane.
		sb.setValue(sb.getMaximum());
	}
}
