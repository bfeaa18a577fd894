package unnamed;

import com.cyravio.fileshare.FileShareState;

/**
 * Defers a transfer start and holds every argument so run can pass them to the panel unchanged.
 */
final class TransferTask implements Runnable {
  private SearchResultsCallback callback;

  private final SearchResultsScreen screen;
  private final boolean[] selected;
  private final boolean[] overwrite;
  private final FileShareState[] files;
  private final String remotePath;

  private final int limit;
  private final int offset;
  private final int flags;

  TransferTask(SearchResultsCallback callback, SearchResultsScreen screen, FileShareState[] files, String remotePath, boolean[] selected, boolean[] overwrite, int offset, int limit, int flags) {
    this.callback = callback;
    this.screen = screen;
    this.files = files;
    this.remotePath = remotePath;
    this.selected = selected;
    this.overwrite = overwrite;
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
    callback.owner.panel.onSearchResults(SearchResultsScreen.getQueryText(callback.owner.panel), files, remotePath, selected, overwrite, offset, limit, flags);
  }
}
