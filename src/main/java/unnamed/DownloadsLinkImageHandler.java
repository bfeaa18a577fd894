/*
 * Takes downloaded image bytes for one link button, sets them as the button's icon, and inserts
 * the button into the screen's north panel at index + 1 and its item list. It then lays the screen
 * out again. onError does nothing.
 */
package unnamed;

final class DownloadsLinkImageHandler implements DownloadListener {
    DownloadsLinkImageHandler(DownloadScreen screen, Button button, int index) {
        this.screen = screen;
        this.button = button;
        this.index = index;
    }

    private DownloadScreen screen;
    private final Button button;
    private final int index;

    public final void onData(byte[] data) {
        button.setIcon(Bitmap.createImage(data, 0, data.length));
        // Holding the items vector's lock keeps the panel insert, the list append and the relayout
        // together.
        synchronized (DownloadScreen.getItemsOf(screen)) {
            DownloadScreen.getNorthPanelOf(screen).add(index + 1, button);
            DownloadScreen.getItemsOf(screen).addElement(button);
            DownloadScreen.getNorthPanelOf(screen).revalidate();
            DownloadScreen.getListFrom(screen).repaint();
            DownloadScreen.getRootPanelOf(screen).layout();
            DownloadScreen.getRootPanelOf(screen).revalidate();
        }
    }

    public final void onError(String s) {
    }
}
