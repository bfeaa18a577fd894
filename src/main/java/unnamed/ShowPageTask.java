package unnamed;

import com.cyravio.fileshare.SearchResult;

/**
 * Defers showing a results page and holds every argument so run can pass them to the panel unchanged.
 */
final class ShowPageTask implements Runnable {
  private SearchResultsCallback callback;

  private final SearchResultsScreen screen;
  private final boolean[] optionFlags;
  private final boolean[] networkFlags;
  private final SearchResult[] files;
  private final String searchKey;

  private final int pageSize;
  private final int offset;
  private final int totalCount;

  ShowPageTask(SearchResultsCallback callback, SearchResultsScreen screen, SearchResult[] files, String searchKey, boolean[] optionFlags, boolean[] networkFlags, int offset, int pageSize, int totalCount) {
    this.callback = callback;
    this.screen = screen;
    this.files = files;
    this.searchKey = searchKey;
    this.optionFlags = optionFlags;
    this.networkFlags = networkFlags;
    this.offset = offset;
    this.pageSize = pageSize;
    this.totalCount = totalCount;
  }

  /**
   * Hands the back and next buttons back to the screen and resumes rendering before the page is
   * shown.
   */
  public final void run() {
    SearchResultsScreen.getBackButton(screen).addActionListener(screen);
    SearchResultsScreen.getNextButton(screen).addActionListener(screen);
    MainController.getInstance().resumeRender();

    SearchResultsCallback callback = this.callback;

    // The query text is read when the task runs, not when it was built.
    callback.owner.panel.onSearchResults(SearchResultsScreen.getQueryText(callback.owner.panel), files, searchKey, optionFlags, networkFlags, offset, pageSize, totalCount);
  }
}
