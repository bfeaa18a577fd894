/*
 * Receives downloaded image bytes for one result button, sets them as its icon, and only then
 * inserts the button into the results screen's header panel.
 */
package unnamed;

final class ResultsLinkImageHandler implements DownloadListener {
  private SearchResultsScreen screen;
  private final Button target;
  private final int index;
  ResultsLinkImageHandler(SearchResultsScreen screen, Button target, int index) {
    this.screen = screen;
    this.target = target;
    this.index = index;
  }
  public final void onError(String message) {
  }
  /**
   * Under the lock of the pending-items vector, inserts the button at index + 1 and records it as
   * pending, then repaints and revalidates the affected panels; onError ignores failures, so the
   * button is never added.
   */
  public final void onData(byte[] data) {
    target.setIcon(Bitmap.createImage(data, 0, data.length));
    synchronized (SearchResultsScreen.getPendingItems(screen)) {
      SearchResultsScreen.getHeaderPanel(this.screen).add(index + 1, target);
      SearchResultsScreen.getPendingItems(this.screen).addElement(target);
      SearchResultsScreen.getHeaderPanel(this.screen).repaint();
      SearchResultsScreen.getResultList(this.screen).repaint();
      SearchResultsScreen.getRootPanel(this.screen).revalidate();
      SearchResultsScreen.getRootPanel(this.screen).repaint();
    }
  }
}
