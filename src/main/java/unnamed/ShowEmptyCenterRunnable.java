package unnamed;

/**
 * Runs MainController.showEmptyCenter on the UI thread, before a request.
 */
final class ShowEmptyCenterRunnable implements Runnable {
    private MainController owner;

    ShowEmptyCenterRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showEmptyCenter();
    }
}
