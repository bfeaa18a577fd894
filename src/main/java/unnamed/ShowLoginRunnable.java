/*
 * Runnable that calls showLogin on the MainController it was built with.
 */
package unnamed;

final class ShowLoginRunnable implements Runnable {
    private MainController owner;

    ShowLoginRunnable(MainController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.showLogin();
    }
}
