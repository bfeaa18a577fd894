package unnamed;

final class DownloadThread2 extends Thread {
    private UploadQueue2 manager;
    private final Triple args;

    DownloadThread2(UploadQueue2 pays, Triple args) {
        this.manager = pays;
        this.args = args;
    }

    public final void run() {
        UploadQueue2.retryRequest(manager, (String) args.getFirst(),
                             (byte[]) args.getSecond(),
                             (DownloadListener) args.getThird(), 1);
    }
}
