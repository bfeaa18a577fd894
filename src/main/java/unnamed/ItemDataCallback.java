/*
 * Download callback that turns the received bytes into an icon for the stored button. It then
 * inserts the button into the search screen's root panel just after position index and records it
 * as pending. Errors are ignored.
 */
package unnamed;

final class ItemDataCallback implements DownloadListener {

    ItemDataCallback(SearchScreen searchscreen, Button button1, int i) {
        list = searchscreen;
        item = button1;
        index = i;
    }

    public final void onError(String s) {
    }

    public final void onData(byte[] data) {
        item.setIcon(Bitmap.createImage(data, 0, data.length));
        synchronized (SearchScreen.getPendingItems(list)) {
            // With index 2 the button lands at position 3.
            SearchScreen.getRootPanel(list).add(index + 1, item);
            SearchScreen.getPendingItems(list).addElement(item);
            SearchScreen.getRootPanel(list).revalidate();
        }
    }

    private SearchScreen list;
    private final Button item;
    private final int index;
}
