/*
 * Thread that opens the invite screen through the shared MainController.
 */
package unnamed;

final class ShowInviteThread extends Thread {

    ShowInviteThread(CreditsScreen screen) {
    }

    public final void run() {
        MainController.getInstance().showInvite();
    }
}
