/*
 * Runs one queued request on its own thread, unpacking url, body and listener from the Triple;
 * finishing frees this thread's slot in the queue.
 */
package unnamed;

final class RequestThread extends Thread {
    private RequestQueue queue;
    private final Triple args;

    RequestThread(RequestQueue queue, Triple args) {
        this.queue = queue;
        this.args = args;
    }

    public final void run() {
        // Starts as the first try, so a failure gets one retry.
        RequestQueue.retryRequest(queue, (String) args.getFirst(),
                             (byte[]) args.getSecond(),
                             (DownloadListener) args.getThird(), 1);
    }
}
