package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file StopListener.java
 * <p>
 * Action listener that calls <code>MainWindow.toggleStatusBar()</code>.
 * </p>
 */
final class StopListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	StopListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests stopping something, but this only toggles the status bar.
		view.toggleStatusBar();
	}
}
