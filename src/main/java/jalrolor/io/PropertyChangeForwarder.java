package jalrolor.io;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * @file PropertyChangeForwarder.java
 * <p>
 * Property change listener that calls
 * <code>MainWindow.updateCommandPromptState()</code>.
 * </p>
 */
final class PropertyChangeForwarder implements PropertyChangeListener {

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
	PropertyChangeForwarder(final MainWindow view) {
		this.view = view;
	}
	
	@Override
	public final void propertyChange(final PropertyChangeEvent e) {
		// Every property change calls this, whatever property it reports.
		view.updateCommandPromptState();
	}
}
