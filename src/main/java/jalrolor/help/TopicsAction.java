package jalrolor.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action for the "Help Topics" toolbar button and menu item.
 */
final class TopicsAction
    extends AbstractAction
{
  private HelpWindow window;


  /**
   * Creates the action.
   */
  TopicsAction(HelpWindow window, String title, Icon icon)
  {
    super(title, icon);
    this.window = window;
  }


  public final void actionPerformed(ActionEvent event)
  {
    // Shows the contents root and records it as a new history entry.
    window.showTopics();
  }
}
