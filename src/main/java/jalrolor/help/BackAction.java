package jalrolor.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action associated with the "Back" toolbar button and menu item.
 */
final class BackAction
    extends AbstractAction
{
  private HelpWindow window;


  /**
   * Creates the action.
   */
  BackAction(HelpWindow window, String title, Icon icon)
  {
    super(title, icon);
    this.window = window;
  }


  public final void actionPerformed(ActionEvent event)
  {
    // Disabled at the oldest history entry; goBack also checks the index itself.
    window.goBack();
  }
}
