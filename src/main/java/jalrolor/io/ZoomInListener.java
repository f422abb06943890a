package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file ZoomInListener.java
 * <p>
 * Action listener that calls <code>MainWindow.selectLanguage()</code>.
 * </p>
 */
final class ZoomInListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ZoomInListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests zooming in, but this opens language selection.
		view.selectLanguage();
	}
}
