/*
 * Runnable that shows an "Error" alert. BinaryUtils.readString reads the alert text from the
 * stored byte array, starting at offset 4.
 */
package unnamed;

final class ErrorMessageRunnable implements Runnable {

    ErrorMessageRunnable(TorrentDetailsHandler torrentdetailshandler,
                         byte[] data, int i) {
        this.data = data;
        offset = 4;
    }

    public final void run() {
        AlertDialog.show("Error", BinaryUtils.
                readString(data, offset), null,
                null, 3, null, 6000L,
                SlideTransition.createLinear(1, true, 1000));
    }

    private final byte[] data;
    private final int offset;
}
