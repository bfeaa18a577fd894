package unnamed;

/**
 * Asks the opening message on the UI thread (MainController.showOpeningMessage).
 */
final class HandleExitRunnable implements Runnable {
    private MainController owner;

    HandleExitRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showOpeningMessage();
    }
}
