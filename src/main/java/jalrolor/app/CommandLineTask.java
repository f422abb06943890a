package jalrolor.app;

/**
 * A task that processes the application command line and
 * initializes the application accordingly.
 */
final class CommandLineTask implements Runnable {
    /**
     * The application object.
     */
    private ApplicationJalroLor app;

    /**
     * The application's command line.
     */
    private String[] arguments;

    /**
     * Creates the task for handling the application's
     * command line.
     *
     * @param app
     *      the application object
     * @param arguments
     *      the application's command line
     */
    CommandLineTask(ApplicationJalroLor app, String[] arguments) {
        // The task is queued as the constructor's last step, so app.ioMgr is assigned by the time
        // run() uses it.
        this.app = app;
        this.arguments = arguments;
    }

    /**
     * Handles the application's command line.
     */
    @Override
    public final void run() {
        // Runs on the Swing event dispatch thread through SwingUtilities.invokeLater. The whole
        // argument array is passed unchanged to the I/O manager.
        app.ioMgr.handleCommandLine(arguments);
    }
}
