/*
 * Caret listener that passes every caret movement event unchanged to the owning window's
 * updateCaretPosition.
 */
package jalrolor.io;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretMoveListener implements CaretListener {
    private MainWindow owner;

    CaretMoveListener(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void caretUpdate(CaretEvent e) {
        owner.updateCaretPosition(e);
    }
}
