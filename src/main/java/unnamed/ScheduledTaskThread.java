package unnamed;

/**
 * Shows the invite view from a separate thread.
 */
final class ScheduledTaskThread extends Thread {

    ScheduledTaskThread(CreditsScreen screen) {
    }

    public final void run() {
        MainController.getInstance().showInvite();
    }
}
