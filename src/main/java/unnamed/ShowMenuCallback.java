package unnamed;

/**
 * Opens the Options dialog of Downloads Status on the UI thread.
 */
final class ShowMenuCallback implements Runnable {
    private final DownloadScreen screen;

    ShowMenuCallback(DownloadScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        DownloadScreen.showMenuOf(screen);
    }
}
