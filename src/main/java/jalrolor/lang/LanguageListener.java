/*
 * Listener told the new language's name after each language switch.
 */
package jalrolor.lang;

import java.util.EventListener;

public interface LanguageListener extends EventListener {

    public void languageChanged(String spec);

}
