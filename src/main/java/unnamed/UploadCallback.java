/*
 * Listener for upload responses: it ignores returned data, logs each error with an "UPL" prefix
 * and counts errors in sentCount. reset clears that count and the busy flag. The constructor keeps
 * the entry and creates the RequestQueue singleton if it does not yet exist.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

public final class UploadCallback
implements DownloadListener {
    private DownloadEntry parent;
    private int sentCount;
    private boolean busy;

    static {
        new StringBuffer().append(FileShareMidlet2.serverUrl).append("?f=3").toString();
    }

    public UploadCallback(DownloadEntry entry) {
        this.parent = entry;
        // Makes sure the request queue singleton exists.
        RequestQueue.getInstance();
        this.busy = false;
    }

    public final void reset() {
        this.sentCount = 0;
        this.busy = false;
    }

    @Override
    public final void onData(byte[] data) {
    }

    @Override
    public final void onError(String message) {
        Log.log(new StringBuffer().append("UPL").append(message).toString());
        ++this.sentCount;
    }
}
