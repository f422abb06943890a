/*
 * Undoable-edit listener that asks the owning window to refresh its undo and redo state after each
 * undoable edit, without looking at the edit itself.
 */
package jalrolor.io;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

final class UndoListener implements UndoableEditListener {

    private MainWindow owner;

    UndoListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void undoableEditHappened(UndoableEditEvent e) {
        owner.updateUndoRedoState();
    }

}
