package unnamed;

/**
 * Runs DownloadScreen.refresh again on the UI thread.
 */
final class RefreshListTask implements Runnable {
    private final DownloadScreen screen;

    RefreshListTask(DownloadScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.refresh();
    }
}
