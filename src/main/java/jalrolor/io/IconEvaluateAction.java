package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 *
 * @file IconEvaluateAction.java
 * <p>
 * Action that calls <code>MainWindow.chooseLanguage()</code>.
 * </p>
 */
final class IconEvaluateAction extends AbstractAction {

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
	IconEvaluateAction(final MainWindow view, final String name,
			final Icon icon) {
		super(name, icon);
		this.view = view;
	}
	
	
	@Override
	public final void actionPerformed(final ActionEvent e) {
		// The name suggests evaluating, but this opens language choice.
		view.chooseLanguage();
	}
}
