/*
 * Waits 100 ms, ignoring any interruption, then shows the power-users prompt through
 * MainController.
 */
package unnamed;

final class StartupDelayThread extends Thread {

    StartupDelayThread(SearchScreen searchscreen) {
    }

    public final void run() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException ignored) {
            ;
        }
        MainController.getInstance().showPowerUsersPrompt();
    }
}
