/*
 * Menu listener bound to one help window at creation; every action event it receives closes that
 * window through its close method.
 */
package jalrolor.help;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the help window.
 */
final class ExitListener
    implements ActionListener
{
  private HelpWindow window;


  /**
   * Creates the listener.
   */
  ExitListener(HelpWindow window)
  {
    this.window = window;
  }


  public final void actionPerformed(ActionEvent event)
  {
    window.close();
  }
}
