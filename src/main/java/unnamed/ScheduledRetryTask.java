/*
 * Timer task that sends the next request for the download owning the given response listener.
 */
package unnamed;

import java.util.TimerTask;

final class ScheduledRetryTask extends TimerTask {
    private DownloadResponseListener handler;

    ScheduledRetryTask(DownloadResponseListener handler) {
        this.handler = handler;
    }

    public final void run() {
        DownloadTask.triggerSendRequest(handler.owner);
    }
}
