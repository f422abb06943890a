/*
 * Swing action with a name and icon that calls the owning window's openSpec each time it is
 * triggered and does nothing else.
 */
package jalrolor.io;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ActionWrapper extends AbstractAction {
    private MainWindow owner;

    ActionWrapper(MainWindow owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.openSpec();
    }

}
