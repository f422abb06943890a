package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *
 * @file PreviousViewAction.java
 * <p>
 * Action that calls <code>MainWindow.redo()</code>.
 * </p>
 */
final class PreviousViewAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	PreviousViewAction(final MainWindow view, final String name) {
		super(name);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Despite the name, the only effect is MainWindow.redo, with no view navigation.
		view.redo();
	}
}
