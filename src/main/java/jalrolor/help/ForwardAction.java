package jalrolor.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action associated with the "Forward" toolbar button and menu item.
 */
final class ForwardAction
    extends AbstractAction
{
  private HelpWindow window;


  /**
   * Creates the action.
   */
  ForwardAction(HelpWindow window, String title, Icon icon)
  {
    super(title, icon);
    this.window = window;
  }


  public final void actionPerformed(ActionEvent event)
  {
    // Disabled at the newest history entry; goForward also checks the index itself.
    window.goForward();
  }
}
