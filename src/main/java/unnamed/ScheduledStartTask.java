/*
 * Timer task that makes the given download send its next request.
 */
package unnamed;

import java.util.TimerTask;

final class ScheduledStartTask extends TimerTask {
    private DownloadTask owner;

    ScheduledStartTask(DownloadTask owner) {
        this.owner = owner;
    }

    public final void run() {
        DownloadTask.triggerSendRequest(owner);
    }
}
