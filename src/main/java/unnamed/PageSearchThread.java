package unnamed;

/**
 * Runs a search from the query, key, flags and page offset read from the panel screen. Results
 * reach the target screen through SearchResultsCallback.
 */
final class PageSearchThread extends Thread {

    PageSearchThread(SearchResultsScreen searchresultsscreen, int i,
                        SearchResultsScreen searchresultsscreen1) {
        panel = searchresultsscreen;
        // mode is passed to search unchanged.
        mode = i;
        target = searchresultsscreen1;
    }

    public final void run() {
        Downloads.getInstance().
                search(SearchResultsScreen.getQueryText(panel),
                        SearchResultsScreen.getSearchKey(panel),
                        SearchResultsScreen.getOptionFlags(panel),
                        SearchResultsScreen.getNetworkFlags(panel),
                        mode, SearchResultsScreen.getPageOffset(panel), new SearchResultsCallback(
                        this, target));
    }

    final SearchResultsScreen panel;
    private final int mode;
    private final SearchResultsScreen target;
}
