/*
 * Posted form of the torrent warning alert. On the UI thread it shows the string at byte 4 of the
 * reply in a Warning dialog.
 */
package unnamed;

final class WarningDialogTask implements Runnable {
    private final byte[] data;
    private final int offset;
    
    WarningDialogTask(final TorrentDetailsHandler torrentDetailsHandler, final byte[] data, final int offset) {
        this.data = data;
        this.offset = 4;
    }
    
    @Override
    public final void run() {
        AlertDialog.show("Warning",
                        BinaryUtils.readString(this.data, this.offset),
                        null, null, 4, null, 6000L, null);
    }
}
