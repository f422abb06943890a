/*
 * Document listener that turns every insert, removal or attribute change in the owning EditPane's
 * document into one fireChanged call without looking at the event, so the pane's notification
 * listeners cannot tell the three kinds apart.
 */
package jalrolor.io;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextDocumentListener implements DocumentListener {
    private EditPane owner;

    TextDocumentListener(EditPane owner) {
        this.owner = owner;
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        owner.fireChanged();
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        owner.fireChanged();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        owner.fireChanged();
    }

}
