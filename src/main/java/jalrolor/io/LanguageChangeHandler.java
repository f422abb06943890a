/*
 * Language listener that forwards every language change to the IO manager, passing the new
 * language identifier unchanged to its languageChanged method.
 */
package jalrolor.io;

import jalrolor.lang.LanguageListener;

///////////////////////////////////////////////////////////////////////////////
// LanguageChangeHandler
///////////////////////////////////////////////////////////////////////////////

final class LanguageChangeHandler implements LanguageListener
{
   private IOManager manager;

   LanguageChangeHandler(IOManager _manager)
   {
      manager = _manager;
   }

   @Override
   public final void languageChanged(String identifier)
   {
      manager.languageChanged(identifier);
   }
}
