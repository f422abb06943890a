package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file FindListener.java
 * <p>
 * Action listener that calls <code>MainWindow.showOptions()</code>.
 * </p>
 */
final class FindListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	FindListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests a search, but this shows the options.
		view.showOptions();
	}
}
