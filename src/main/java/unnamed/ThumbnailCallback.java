package unnamed;

/**
 * Sets a downloaded link image as the button's icon and puts the button in the My downloads
 * header after position index. Download errors are ignored.
 */
final class ThumbnailCallback implements DownloadListener {
    private final FileBrowser browser;
    private final Button item;
    private final int index;

    ThumbnailCallback(FileBrowser browser, Button item, int index) {
        this.browser = browser;
        this.item = item;
        this.index = index;
    }

    public final void onError(String reason) {
    }

    public final void onData(byte[] data) {
        this.item.setIcon(Bitmap.createImage(data, 0, data.length));
        // The same lock as FileBrowser.onData and getContentPanel, which remove the buttons again.
        synchronized (FileBrowser.getPendingItems(this.browser)) {
            FileBrowser.getHeaderPanel(this.browser).add(this.index + 1, this.item);
            FileBrowser.getPendingItems(this.browser).addElement(this.item);
            FileBrowser.getRootPanel(this.browser).revalidate();
        }
    }
}
