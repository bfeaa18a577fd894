package unnamed;

/**
 * Puts the main menu on the form on the UI thread (MainController.showMainMenu).
 */
final class ShowMainMenuRunnable implements Runnable {
    private MainController owner;

    ShowMainMenuRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showMainMenu();
    }
}
