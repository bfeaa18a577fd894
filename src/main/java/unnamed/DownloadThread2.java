package unnamed;

final class DownloadThread2 extends Thread {
    private RequestQueue manager;
    private final Triple args;

    DownloadThread2(RequestQueue pays, Triple args) {
        this.manager = pays;
        this.args = args;
    }

    public final void run() {
        RequestQueue.retryRequest(manager, (String) args.getFirst(),
                             (byte[]) args.getSecond(),
                             (DownloadListener) args.getThird(), 1);
    }
}
