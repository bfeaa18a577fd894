package unnamed;

final class RequestThread extends Thread {
    private RequestQueue manager;
    private final Triple args;

    RequestThread(RequestQueue pays, Triple args) {
        this.manager = pays;
        this.args = args;
    }

    public final void run() {
        RequestQueue.retryRequest(manager, (String) args.getFirst(),
                             (byte[]) args.getSecond(),
                             (DownloadListener) args.getThird(), 1);
    }
}
