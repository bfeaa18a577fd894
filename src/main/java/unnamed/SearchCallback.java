/*
 * Receives the result of a first-page search started by SearchThread. Either outcome adds the
 * search screen back as listener of its search button and resumes rendering.
 */
package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.SearchResult;

final class SearchCallback implements DirectoryListener {

    SearchCallback(SearchThread thread,
                           SearchScreen searchscreen) {
        view = searchscreen;
    }

    public final void onEntriesLoaded(SearchResult entries[],
                                      String s, boolean optionFlags[], boolean networkFlags[], int i,
                                      int j, int k) {
        SearchScreen.getSearchButton(view).addActionListener(view);
        MainController.getInstance().resumeRender();
        // Loaded entries and their paging numbers go to showSearch with the same "?f=1" string
        // that SearchThread searched with.
        MainController.getInstance().showSearch("?f=1",
                entries, s, optionFlags,
                networkFlags, i, j, k);
    }

    public final void onRefresh() {
        SearchScreen.getSearchButton(view).addActionListener(view);
        MainController.getInstance().resumeRender();
    }

    private final SearchScreen view;
}
