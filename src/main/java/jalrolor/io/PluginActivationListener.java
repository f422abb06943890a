package jalrolor.io;

import jalrolor.plugin.PluginListener;

/**
 *
 * @file PluginActivationListener.java
 * <p>
 * Listener for active plugin changes.
 * </p>
 */
final class PluginActivationListener implements PluginListener {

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
	PluginActivationListener(final MainWindow view) {
		this.view = view;
	}
	
	
	@Override
	public final void pluginActivated(final String moduleName) {
		// Forwards only the module name of the newly active plugin to the main window.
		view.onPluginChanged(moduleName);
	}
}
