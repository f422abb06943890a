package jalrolor.help;

import java.io.StringReader;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLDocument;

import jalrolor.app.InternalException;

/**
 * Display component that displays help pages.
 */
final class HelpPane
    extends JEditorPane
{


  /**
   * Creates the page view pane.
   */
  public HelpPane()
  {
    super();
  }


  /**
   * Displays a tree node in the help pane.
   */
  public final void showNode(HelpTopic node)
  {
    StringReader reader;
    String text, errorText;
    URL url;

    text = node.render();
    url = node.getUrl();
    try
    {
      reader = new StringReader(text);
      // read installs a new document, so the base URL can only be set on it afterwards. If reading
      // fails, a short error page is shown instead.
      read(reader, url);
    }
    catch (Exception ex) 
    { 
      errorText = "Internal help error.";
      try
      {
        reader = new StringReader(errorText);
        read(reader, null);
      }
      catch (Exception ex1)
      {
        throw new InternalException(InternalException.HLP_STRG_RDR);
      }
    }

    // Set base URL.
    ((HTMLDocument) getDocument()).setBase(url);
    // Jumps to the topic's anchor within the loaded page.
    scrollToReference(node.getAnchor());
  }


}
