package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file ZoomOutListener.java
 * <p>
 * Action listener that calls <code>MainWindow.selectModule()</code>.
 * </p>
 */
final class ZoomOutListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ZoomOutListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests zooming out, but this opens module selection.
		view.selectModule();
	}
}
