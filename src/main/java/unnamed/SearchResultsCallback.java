package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.FileShareState;

/**
 * Receives the results for a results page. They are queued through callSerially rather than
 * applied on the calling thread.
 */
final class SearchResultsCallback implements DirectoryListener {

    SearchResultsCallback(TransferStartThread transferstartthread,
                     SearchResultsScreen searchresultsscreen) {
        owner = transferstartthread;
        screen = searchresultsscreen;
    }

    public final void onEntriesLoaded(FileShareState entries[],
                                      String searchKey, boolean optionFlags[], boolean networkFlags[], int offset,
                                      int pageSize, int totalCount) {
        AppContext.getInstance().callSerially(new TransferTask(this, screen,
                entries, searchKey, optionFlags,
                networkFlags, offset, pageSize, totalCount));
    }

    /**
     * With no new entries, the screen is attached to the back and next buttons again and rendering
     * resumes.
     */
    public final void onRefresh() {
        SearchResultsScreen.getBackButton(screen).addActionListener(screen);
        SearchResultsScreen.getNextButton(screen).addActionListener(screen);
        MainController.getInstance().resumeRender();
    }

    final TransferStartThread owner;
    private final SearchResultsScreen screen;
}
