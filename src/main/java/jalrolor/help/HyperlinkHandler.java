package jalrolor.help;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Handles hyperlink events in the page view pane.
 */
final class HyperlinkHandler
    implements HyperlinkListener
{
  private HelpWindow window;


  /**
   * Creates the listener.
   */
  HyperlinkHandler(HelpWindow window)
  {
    this.window = window;
  }


  /**
   * All event types are passed on; HelpWindow acts on activated, entered and exited links.
   */
  public final void hyperlinkUpdate(HyperlinkEvent event)
  {
    window.handleHyperlink(event);
  }
}
