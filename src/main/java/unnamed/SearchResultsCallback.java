/*
 * Receives page results for a SearchResultsScreen. Loaded entries and paging values are wrapped in
 * a ShowPageTask and queued through AppContext.callSerially. onRefresh instead acts directly: it
 * adds the screen back as listener of its back and next buttons and resumes rendering.
 */
package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.SearchResult;

final class SearchResultsCallback implements DirectoryListener {

    SearchResultsCallback(PageSearchThread transferstartthread,
                     SearchResultsScreen searchresultsscreen) {
        owner = transferstartthread;
        screen = searchresultsscreen;
    }

    public final void onEntriesLoaded(SearchResult entries[],
                                      String searchKey, boolean optionFlags[], boolean networkFlags[], int offset,
                                      int pageSize, int totalCount) {
        // The task is handed this callback too, alongside the target screen.
        AppContext.getInstance().callSerially(new ShowPageTask(this, screen,
                entries, searchKey, optionFlags,
                networkFlags, offset, pageSize, totalCount));
    }

    public final void onRefresh() {
        SearchResultsScreen.getBackButton(screen).addActionListener(screen);
        SearchResultsScreen.getNextButton(screen).addActionListener(screen);
        MainController.getInstance().resumeRender();
    }

    final PageSearchThread owner;
    private final SearchResultsScreen screen;
}
