package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *
 * @file IconPrintAction.java
 * <p>
 * Action that calls <code>MainWindow.showHelp()</code>.
 * </p>
 */
final class IconPrintAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * @param view
	 *            Main application window
	 */
	IconPrintAction(final MainWindow view, final String name,
			final Icon icon) {
		super(name, icon);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests printing, but this shows the help.
		view.showHelp();
	}
}
