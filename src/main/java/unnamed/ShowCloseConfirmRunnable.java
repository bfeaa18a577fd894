package unnamed;

/**
 * Shows the full-queue confirm on the UI thread.
 */
final class ShowCloseConfirmRunnable implements Runnable {
    private final MainController app;

    ShowCloseConfirmRunnable(MainController app) {
        this.app = app;
    }

    public final void run() {
        this.app.showCloseConfirm();
    }
}
