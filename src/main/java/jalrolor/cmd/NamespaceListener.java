package jalrolor.cmd;

import java.util.EventListener;

/**
 * Specifies the interface that classes must implement
 * to be notified of namespace changes.
 * <P>
 * The methods are invoked whenever the current namespace has changed.
 * </P>
 */
public interface NamespaceListener extends EventListener {
	/**
	 * Notifies the listener that the current namespace has changed.
	 * @param	newNamespace	The name of the new current namespace.
	 */
	void currentNamespaceChanged(String newNamespace);
}
