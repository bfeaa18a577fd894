/*
 * A list of the torrent's file names that never reports itself as selectable.
 */
package unnamed;

final class TorrentFileList extends ItemList {
    TorrentFileList(final TorrentDetailsHandler torrentDetailsHandler) {
    }
    
    @Override
    public final boolean isSelectable() {
        return false;
    }
}
