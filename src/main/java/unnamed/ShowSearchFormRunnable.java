package unnamed;

/**
 * Shows the search form on the UI thread after a search engine was picked.
 */
final class ShowSearchFormRunnable implements Runnable {
    private final MainController app;

    ShowSearchFormRunnable(MainController app) {
        this.app = app;
    }

    public final void run() {
        this.app.showSearchForm();
    }
}
