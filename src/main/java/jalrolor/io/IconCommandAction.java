package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *
 * @file IconCommandAction.java
 * <p>
 * Action that passes its event to <code>MainWindow.saveSpec</code>.
 * </p>
 */
final class IconCommandAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	IconCommandAction(final MainWindow view, final String name,
			final Icon icon) {
		super(name, icon);
		this.view = view;
	}

	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The event is passed through unchanged; the name suggests a command, but the action only
		// invokes saveSpec.
		view.saveSpec(e);
	}
}
