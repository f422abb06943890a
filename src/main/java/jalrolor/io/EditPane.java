/*
 * Editable text pane over an IODocument that tells registered NotificationListeners about each
 * change to its document. A TextDocumentListener attached in the constructor calls fireChanged on
 * every insert, removal or attribute change, and fireChanged sends one NotificationEvent to each
 * listener in turn. The pane also converts between document offsets and zero-based line and column
 * positions, treating each child of the document's default root element as a line.
 */
package jalrolor.io;

import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleContext;

import jalrolor.app.InternalException;

final class EditPane extends IOTextPane {

    private transient Vector listeners;

    public EditPane() {
        this(new StyleContext());
    }

    public EditPane(StyleContext s) {
        super(new IODocument(s));

        document.addDocumentListener(new TextDocumentListener(this));

        flushDocument();
    }

    public final void refresh() {
        flushDocument();
    }

    @Override
    public final String getText() {
        return document.getText();
    }

    @Override
    public final void setText(String s) {
        flushDocument();

        // An empty string skips the append and leaves the document empty after the flush, while
        // non-empty text gets the "regular" style; a null argument fails at equals with a
        // NullPointerException.
        if (!s.equals("")) document.appendString(s, "regular");
        try {
            // The caret goes back to the start, and an IllegalArgumentException from that becomes
            // an InternalException.
            setCaretPosition(0);
        } catch (IllegalArgumentException e) {
            throw new InternalException(InternalException.IO_CARET_POS);
        }
    }

    public final int getLineOfOffset(int offset) throws BadLocationException {
        Element root;
        int line;

        // Offsets from 0 up to and including the document length are accepted, so the end position
        // maps to the last line; with length 10, offset 10 is valid and 11 is rejected.
        if (offset < 0)
            throw new BadLocationException("Can't translate offset to line", -1);
        else if (offset > document.getLength())
            throw new BadLocationException("Can't translate offset to line", document.getLength() + 1);

        root = document.getDefaultRootElement();

        line = root.getElementIndex(offset);
        return line;
    }

    public final int getOffsetOfColumn(int column, int line) throws BadLocationException {
        Element elt, root;

        root = document.getDefaultRootElement();

        if (line < 0)
            throw new BadLocationException("Can't translate line to offset", -1);
        else if (line >= root.getElementCount())
            throw new BadLocationException("Can't translate line to offset", document.getLength() + 1);

        elt = root.getElement(line);

        // A column must be smaller than the element's span, end offset minus start offset; for a
        // line from offset 5 to end 9, columns 0 to 3 are valid and map to offsets 5 to 8.
        if (column < 0)
            throw new BadLocationException("Can't translate column to offset", -1);
        else if (column >= elt.getEndOffset() - elt.getStartOffset())
            throw new BadLocationException("Can't translate column to offset", document.getLength() + 1);

        return elt.getStartOffset() + column;
    }

    /**
     * Copy-on-write: the field gets a new vector, so a notification loop holding the old one is
     * not disturbed, and a listener already present is not added twice.
     */
    public final synchronized void addChangeListener(NotificationListener l) {
        Vector newListeners;
        if (listeners == null)
            newListeners = new Vector(2);
        else
            newListeners = new Vector(listeners);
        if (newListeners.contains(l)) return;
        newListeners.addElement(l);
        listeners = newListeners;
    }

    //------------------------------------------------------------------------------------
    // Implementation
    //------------------------------------------------------------------------------------

    void fireChanged() {
        notifyListeners(new NotificationEvent(this, 0));
    }

    /**
     * Listeners run synchronously on the calling thread, in the order they were added, while this
     * pane's lock is held.
     */
    private synchronized void notifyListeners(NotificationEvent e) {
        int i, size;
        Vector targets;

        if (listeners != null) {
            targets = listeners;
            for (i = 0, size = targets.size(); i < size; i++) {
                ((NotificationListener)targets.elementAt(i)).handleEvent(e);
            }
        }
    }

    /**
     * Key events get no special handling in this pane.
     */
    @Override
    final void handleKey(KeyEvent theEvent) {
    }

}
