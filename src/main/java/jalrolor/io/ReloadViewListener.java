package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file ReloadViewListener.java
 * <p>
 * Action listener that calls <code>MainWindow.exitApplication()</code>.
 * </p>
 */
final class ReloadViewListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ReloadViewListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests a reload, but this exits the application through the main window.
		view.exitApplication();
	}
}
