package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *
 * @file IconSaveAction.java
 * <p>
 * Action that calls <code>MainWindow.commitSpec()</code>.
 * </p>
 */
final class IconSaveAction extends AbstractAction {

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
	IconSaveAction(final MainWindow view, final String name, final Icon icon) {
		super(name, icon);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The event is ignored; the action just commits the specification through the main window.
		view.commitSpec();
	}
}
