package jalrolor.help;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Handles selections made on the contents tree of the help window.
 */
final class TreeSelectionHandler
    implements TreeSelectionListener
{
  private HelpWindow window;


  /**
   * Creates the listener.
   */
  TreeSelectionHandler(HelpWindow window)
  {
    this.window = window;
  }


  public final void valueChanged(TreeSelectionEvent event)
  {
    // This also fires for selections made by code; the window ignores those while
    // suppressSelection is set.
    window.treeSelectionChanged();
  }
}
