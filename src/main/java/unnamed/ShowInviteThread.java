package unnamed;

/**
 * Shows the invite view from a separate thread.
 */
final class ShowInviteThread extends Thread {

    ShowInviteThread(MainMenuScreen mainmenuscreen) {
    }

    public final void run() {
        MainController.getInstance().showInvite();
    }
}
