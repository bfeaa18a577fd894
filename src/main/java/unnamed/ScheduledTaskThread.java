package unnamed;

/**
 * Shows the invite view from a separate thread.
 */
final class ScheduledTaskThread extends Thread {

    ScheduledTaskThread(MainMenuScreen mainmenuscreen) {
    }

    public final void run() {
        MainController.getInstance().showInvite();
    }
}
