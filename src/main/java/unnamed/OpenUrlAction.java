/*
 * Asks the platform to open the stored URL. Any exception is swallowed, so the app keeps running.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class OpenUrlAction implements ActionListener {

    OpenUrlAction(SearchScreen searchscreen, String s) {
        url = s;
    }

    OpenUrlAction(DownloadScreen downloadscreen, String s) {
        url = s;
    }

    public final void onAction(Event event) {
        try {
            // In MIDP, true means the MIDlet must exit before the platform can handle the request,
            // so the app then exits.
            if (!FileShareMidlet2.instance.platformRequest(url)) {
                return;
            }
            FileShareMidlet2.instance.notifyDestroyed();
        } catch (Exception ignored) {
            return;
        }
    }

    private final String url;
}
