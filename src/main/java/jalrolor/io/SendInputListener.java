package jalrolor.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @file SendInputListener.java
 * <p>
 * Action listener that calls <code>MainWindow.toggleEditorFrame()</code>.
 * </p>
 */
final class SendInputListener implements ActionListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	SendInputListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests sending input, but this only toggles the editor frame.
		view.toggleEditorFrame();
	}
}
