package jalrolor.io;

import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 *
 * @file WindowStateListener2.java
 * <p>
 * Window state listener that calls
 * <code>MainWindow.saveMaximizedState()</code>.
 * </p>
 */
final class WindowStateListener2 implements WindowStateListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	

	/**
	 * @param view
	 *            Main application window
	 */
	WindowStateListener2(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void windowStateChanged(final WindowEvent e) {
		// The event is ignored; any state change makes the window save its maximized state.
		view.saveMaximizedState();
	}
}
