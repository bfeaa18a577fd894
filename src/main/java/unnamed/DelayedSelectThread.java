package unnamed;

/**
 * After a 100 ms pause and an exit confirmation, sets the search filter choice to index 1.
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
        MainController.getInstance().confirmExit();
        owner.view.filterChoice.setSelectedIndex(1, false);
    }

    private AutoSelectAction owner;
}
