package jalrolor.help;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for changes to the "Show URL" menu item.
 */
final class UrlVisibilityListener
    implements ChangeListener
{
  private HelpWindow window;


  /**
   * Creates the listener for the specified window.
   */
  UrlVisibilityListener(HelpWindow window)
  {
    this.window = window;
  }


  /**
   * Change events also fire on rollover and arming, and updating the visibility again is harmless.
   */
  public final void stateChanged(ChangeEvent event)
  {
    window.updateUrlVisibility();
  }
}
