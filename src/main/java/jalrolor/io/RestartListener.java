package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file RestartListener.java
 * <p>
 * Action listener that calls <code>MainWindow.toggleOutputFrame()</code>.
 * </p>
 */
final class RestartListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	RestartListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests a restart, but this only toggles the output frame.
		view.toggleOutputFrame();
	}
}
