package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *
 * @file ClearViewAction.java
 * <p>
 * Action that calls <code>MainWindow.saveSpecAs()</code>.
 * </p>
 */
final class ClearViewAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	ClearViewAction(final MainWindow view, final String name) {
		super(name);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests clearing the view, but the only effect is a call to saveSpecAs.
		view.saveSpecAs();
	}
}
