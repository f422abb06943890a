package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *
 * @file NextViewAction.java
 * <p>
 * Action that calls <code>MainWindow.undo()</code>.
 * </p>
 */
final class NextViewAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	NextViewAction(final MainWindow view, final String name) {
		super(name);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// Despite the name, the only effect is MainWindow.undo, with no view navigation.
		view.undo();
	}
}
