package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file SaveListener.java
 * <p>
 * Action listener that calls <code>MainWindow.changeActivePlugin()</code>.
 * </p>
 */
final class SaveListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	SaveListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests saving, but this changes the active plugin.
		view.changeActivePlugin();
	}
}
