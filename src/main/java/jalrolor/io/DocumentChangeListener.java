package jalrolor.io;

import java.util.EventListener;

/**
 * Listener for document changes.
 */
interface DocumentChangeListener extends EventListener {
    /**
     * Notifies a listener before the document is changed.
     *
     * @param   e Event to be handled.
     */
    void eventStarted(DocumentChangeEvent e);

    /**
     * Notifies a listener after the document has been changed.
     *
     * @param   e Event to be handled.
     */
    void eventFinished(DocumentChangeEvent e);

    /**
     * Lets a listener check a change of the document.
     *
     * @param   e Event to be handled.
     */
    int eventRequested(DocumentChangeEvent e);
}
