package jalrolor.app;

import jalrolor.cmd.CommandThread;

/**
 * Base class for all manager components.
 */
public abstract class Manager {

    /**
     * Reference to the JalroLor application singleton.
     */
    public ApplicationJalroLor app;

    /**
     * Creates a manager component by storing a reference
     * to the JalroLor application.
     *
     * @param app
     *      the JalroLor application singleton object
     */
    public Manager(ApplicationJalroLor app) {
        this.app = app;
    }

    /**
     * Checks if the current thread has been cancelled
     * by the user. If so it should terminate as soon
     * as possible.
     *
     * @return
     *      <code>true</code> if the current thread has been
     *      cancelled
     */
    public boolean isCancelled() {
        // Cancellation is cooperative: long-running work must poll this method and stop itself.
        Thread thread = Thread.currentThread();
        if (!(thread instanceof CommandThread)) {
            // Only command threads can be cancelled. The event thread, main thread and any other
            // thread always report false.
            return false;
        }
        return ((CommandThread)thread).isCancelled();
    }

}
