package unnamed;

/**
 * After a 100 ms pause and the power-users prompt, sets the search filter back to its free choice,
 * index 0.
 */
final class DelayedSelectThread extends Thread {

    DelayedSelectThread(AutoSelectAction autoselectaction) {
        owner = autoselectaction;
    }

    public final void run() {
        try {
            Thread.sleep(100L);
        } catch (InterruptedException ignored) {
            ;
        }
        MainController.getInstance().showPowerUsersPrompt();
        owner.view.filterChoice.setSelectedIndex(0, false);
    }

    private AutoSelectAction owner;
}
