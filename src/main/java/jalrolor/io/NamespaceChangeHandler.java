/*
 * Namespace listener that hands each change of the current namespace to the IO manager, passing
 * the new namespace identifier unchanged to namespaceChanged.
 */
package jalrolor.io;

import jalrolor.cmd.NamespaceListener;

///////////////////////////////////////////////////////////////////////////////
// NamespaceChangeHandler
///////////////////////////////////////////////////////////////////////////////

final class NamespaceChangeHandler implements NamespaceListener
{
   private IOManager manager;

   NamespaceChangeHandler(IOManager _manager)
   {
      manager = _manager;
   }

   @Override
   public final void currentNamespaceChanged(String identifier)
   {
      manager.namespaceChanged(identifier);
   }
}
