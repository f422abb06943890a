package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *
 * @file IconRunAction.java
 * <p>
 * Action that calls <code>MainWindow.interruptOutput()</code>.
 * </p>
 */
final class IconRunAction extends AbstractAction {

	/**
	 * Main application window
	 */
	private MainWindow view;
	
	
	/**
	 * Constructor.
	 * 
	 * @param view
	 *            Main application window
	 */
	IconRunAction(final MainWindow view, final String name, final Icon icon) {
		super(name, icon);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests running, but this interrupts the output.
		view.interruptOutput();
	}
}
