package unnamed;

/**
 * A queued task that hands the stored URL to the controller's confirm prompt.
 */
final class LoadPageTask implements Runnable{

    private MainController app;
    private final String url;

    LoadPageTask(final MainController arg0, final String arg1) {
        this.app = arg0;
        this.url = arg1;
    }

    public final void run() {
        this.app.showConfirm(this.url);
    }
}
