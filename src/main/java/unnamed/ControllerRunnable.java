/*
 * Runnable that passes its stored MainController to the static showContactForm when run.
 */
package unnamed;

final class ControllerRunnable implements Runnable {

    ControllerRunnable(MainController maincontroller) {
        controller = maincontroller;
    }

    public final void run() {
        MainController.showContactForm(controller);
    }

    private MainController controller;
}
