package jalrolor.help;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Notifies the help manager that a browser window was closed.
 */
final class HelpWindowCloseListener
    extends WindowAdapter
{
  private HelpManager manager;


  /**
   * Creates the close listener for the specified help manager.
   */
  HelpWindowCloseListener(HelpManager manager)
  {
    this.manager = manager;
  }


  public final void windowClosed(WindowEvent event)
  {
    // Runs after a window is disposed and removes it from the manager's list of open windows.
    manager.openWindows.remove(event.getWindow());
  }


}
