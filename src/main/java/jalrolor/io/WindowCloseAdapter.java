package jalrolor.io;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *
 * @file WindowCloseAdapter.java
 * <p>
 * Listener to intercept window closing actions.
 * </p>
 */
final class WindowCloseAdapter extends WindowAdapter {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	WindowCloseAdapter(final MainWindow view) {
		super();
		this.view = view;
	}
	
	
	@Override
	public final void windowClosing(final WindowEvent e) {
		// Routes window closing to the main window instead of letting the frame close on its own.
		view.exit();
	}
}
