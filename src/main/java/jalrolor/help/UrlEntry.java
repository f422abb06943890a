package jalrolor.help;

/**
 * Represents a page in the history corresponding to a URL.
 */
final class UrlEntry
    implements HistoryEntry
{
  private java.net.URL url;


  /**
   * Creates the entry from a passed URL.
   */
  public UrlEntry(java.net.URL url)
  {
    // Stores the link URL; going back or forward reloads it through showUrl.
    this.url = url;
  }


  /**
   * Returns the URL.
   */
  public final java.net.URL getUrl()
  {
    return url;
  }

}
