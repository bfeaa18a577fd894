/*
 * Action listener that asks the shared MIDlet to open a URL; it calls notifyDestroyed only when
 * platformRequest returns true, and ignores any exception.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class UrlOpener implements ActionListener {
    private final String url;
    UrlOpener(SearchResultsScreen owner, String url) {
        this.url = url;
    }
    public final void onAction(Event e) {
        try {
            if (!FileShareMidlet2.instance.platformRequest(url)) return;
            FileShareMidlet2.instance.notifyDestroyed();
        } catch (Exception ex) {
        }
    }
}
