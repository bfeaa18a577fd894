package unnamed;

final class ExitRunnable implements Runnable {
    private MainController owner;

    ExitRunnable(MainController owner) {
        this.owner = owner;
    }

    /**
     * Returns to the login screen through the owner when run.
     */
    public final void run() {
        this.owner.showLogin();
    }
}
