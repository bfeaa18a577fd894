/*
 * Shows an "Info" alert whose body is the stored panel, then refreshes the result list of the
 * stored search results screen.
 */
package unnamed;

final class ShowInfoRunnable implements Runnable {

    ShowInfoRunnable(SearchResultsScreen searchresultsscreen, Panel panel) {
        screen = searchresultsscreen;
        message = panel;
    }

    public final void run() {
        AlertDialog.show("Info", message, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        SearchResultsScreen.getResultList(screen).refresh();
    }

    private SearchResultsScreen screen;
    private final Panel message;
}
