/*
 * Language listener that passes the name of each newly active specification language to the owning
 * window's onLanguageChanged.
 */
package jalrolor.io;

import jalrolor.lang.LanguageListener;

final class LanguageChangeAdapter implements LanguageListener {

    private MainWindow owner;

    LanguageChangeAdapter(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void languageChanged(String spec) {
        owner.onLanguageChanged(spec);
    }

}
