package unnamed;

/**
 * A queued task that hands the stored text to the controller's confirm prompt.
 */
final class LoadPageTask implements Runnable{

    private MainController app;
    private final String text;

    LoadPageTask(final MainController app, final String text) {
        this.app = app;
        this.text = text;
    }

    public final void run() {
        this.app.showConfirm(this.text);
    }
}
