package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

/**
 * A sponsored link of My downloads: opens its URL through the platform. The app exits only when
 * platformRequest returns true, and any exception leaves it running.
 */
final class SponsoredLinkListener implements ActionListener {
    private final String url;

    SponsoredLinkListener(FileBrowser browser, String url) {
        this.url = url;
    }

    public final void onAction(Event event) {
        try {
            if (FileShareMidlet2.instance.platformRequest(this.url)) {
                FileShareMidlet2.instance.notifyDestroyed();
            }
        }
        catch (Exception ignored) {
        }
    }
}
