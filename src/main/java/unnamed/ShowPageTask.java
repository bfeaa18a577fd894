package unnamed;

import com.cyravio.fileshare.SearchResult;

/**
 * Defers a transfer start and holds every argument so run can pass them to the panel unchanged.
 */
final class ShowPageTask implements Runnable {
  private SearchResultsCallback callback;

  private final SearchResultsScreen screen;
  private final boolean[] selected;
  private final boolean[] networkFlags;
  private final SearchResult[] files;
  private final String searchKey;

  private final int limit;
  private final int offset;
  private final int flags;

  ShowPageTask(SearchResultsCallback callback, SearchResultsScreen screen, SearchResult[] files, String searchKey, boolean[] selected, boolean[] networkFlags, int offset, int limit, int flags) {
    this.callback = callback;
    this.screen = screen;
    this.files = files;
    this.searchKey = searchKey;
    this.selected = selected;
    this.networkFlags = networkFlags;
    this.offset = offset;
    this.limit = limit;
    this.flags = flags;
  }

  /**
   * Hands the back and next buttons back to the screen and resumes rendering before the transfer
   * begins.
   */
  public final void run() {
    SearchResultsScreen.getBackButton(screen).addActionListener(screen);
    SearchResultsScreen.getNextButton(screen).addActionListener(screen);
    MainController.getInstance().resumeRender();

    SearchResultsCallback callback = this.callback;

    // The query text is read when the task runs, not when it was built.
    callback.owner.panel.onSearchResults(SearchResultsScreen.getQueryText(callback.owner.panel), files, searchKey, selected, networkFlags, offset, limit, flags);
  }
}
