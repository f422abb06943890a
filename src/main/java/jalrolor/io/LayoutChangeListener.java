package jalrolor.io;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * @file LayoutChangeListener.java
 * <p>
 * Property change listener that calls
 * <code>MainWindow.updateViewMenuState()</code>.
 * </p>
 */
final class LayoutChangeListener implements PropertyChangeListener {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * Constructor.
	 * 
	 * @param view
	 *            main application window
	 */
	LayoutChangeListener(final MainWindow view) {
		this.view = view;
	}
	
	@Override
	public final void propertyChange(final PropertyChangeEvent e) {
		// Every property change calls this, regardless of which property it reports.
		view.updateViewMenuState();
	}
}
