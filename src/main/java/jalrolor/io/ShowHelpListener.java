package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file ShowHelpListener.java
 * <p>
 * Action listener that calls <code>MainWindow.showAbout()</code>.
 * </p>
 */
final class ShowHelpListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ShowHelpListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests help, but this shows the About information.
		view.showAbout();
	}
}
