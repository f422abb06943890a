package jalrolor.io;

import javax.swing.JScrollBar;

/**
 *
 * @file ScrollToBottomRunnable.java
 * <p>
 * Scrolls the prompt scroll pane of the main window to the bottom.
 * </p>
 */
final class ScrollToBottomRunnable implements Runnable {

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
	ScrollToBottomRunnable(final MainWindow view) {
		this.view = view;
	}

	
	@Override
	public final void run() {
		final JScrollBar sb = view.promptScrollPane
				.getVerticalScrollBar();
		
		// Setting the value to the maximum scrolls to the bottom; the scroll bar clamps it to the
		// maximum minus the visible extent.
		sb.setValue(sb.getMaximum());
	}
}
