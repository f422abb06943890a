package jalrolor.io;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *
 * @file KeyPressAdapter.java
 * <p>
 * Class to handle key events.
 * </p>
 */
final class KeyPressAdapter extends KeyAdapter {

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
	KeyPressAdapter(final MainWindow view) {
		super();
		this.view = view;
	}

	
	@Override
	public final void keyPressed(final KeyEvent e) {
		// Only key presses are forwarded; key typed and key released events are ignored.
		view.dispatchKeyEvent(e);
	}
}
