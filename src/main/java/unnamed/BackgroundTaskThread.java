/*
 * Thread that opens the settings screen through the shared MainController.
 */
package unnamed;

final class BackgroundTaskThread extends Thread {

    BackgroundTaskThread(CreditsScreen screen) {
    }

    public final void run() {
        MainController.getInstance().showSettings();
    }
}
