package unnamed;

/**
 * Runs MainController.showEmptyCenter on the UI thread, before a request.
 */
final class ToggleCenterRunnable implements Runnable {
    private MainController owner;

    ToggleCenterRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showEmptyCenter();
    }
}
