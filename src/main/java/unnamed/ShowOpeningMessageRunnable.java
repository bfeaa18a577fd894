package unnamed;

/**
 * Asks the opening message on the UI thread (MainController.showOpeningMessage).
 */
final class ShowOpeningMessageRunnable implements Runnable {
    private MainController owner;

    ShowOpeningMessageRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showOpeningMessage();
    }
}
