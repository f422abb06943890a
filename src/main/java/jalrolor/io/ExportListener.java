package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file ExportListener.java
 * <p>
 * Action listener that calls <code>MainWindow.toggleCommandPrompt()</code>.
 * </p>
 */
final class ExportListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ExportListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests exporting, but this only toggles the command prompt.
		view.toggleCommandPrompt();
	}
}
