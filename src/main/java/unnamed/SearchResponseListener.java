/*
 * Decodes a search reply into SearchResult entries and passes them, with the search key and flag
 * arrays given at construction, to the DirectoryListener. Fields are read in order at a running
 * byte offset, and each string advances it by its encoded length. A failed download becomes
 * onRefresh on the same listener.
 */
package unnamed;

import com.cyravio.fileshare.DirectoryListener;
import com.cyravio.fileshare.SearchResult;

/**
 * Parses a search or Popular reply: int32 count, count x (string fID, string name, int64 size,
 * int32 networkType, int32 seeds, int32 leechers, int32 isFolder), then int32 filter,
 * int32 pageSize, int32 start.
 */
final class SearchResponseListener implements DownloadListener {
    private final String searchKey;
    private final boolean[] optionFlags;
    private final boolean[] networkFlags;
    private final DirectoryListener listener;

    SearchResponseListener(String searchKey, boolean[] optionFlags, boolean[] networkFlags,
                           DirectoryListener listener) {
        this.searchKey = searchKey;
        this.optionFlags = optionFlags;
        this.networkFlags = networkFlags;
        this.listener = listener;
    }

    public final void onData(byte[] data) {
        int index = 0;
        SearchResult[] entries = new SearchResult[BinaryUtils.readInt(data, index)];
        index += 4;
        for (int i = 0; i < entries.length; i++) {
            SearchResult entry = new SearchResult();
            entry.url = BinaryUtils.readString(data, index);
            index += BinaryUtils.encodedLength(entry.url);
            entry.name = BinaryUtils.readString(data, index);
            index += BinaryUtils.encodedLength(entry.name);
            entry.size = BinaryUtils.readLong(data, index);
            index += 8;
            entry.networkType = BinaryUtils.readInt(data, index);
            // The four int32 fields sit at fixed offsets 0, 4, 8 and 12 from index, so index
            // advances by 16 once after them.
            entry.seeds = BinaryUtils.readInt(data, index + 4);
            entry.leechers = BinaryUtils.readInt(data, index + 8);
            entry.isFolder = BinaryUtils.readInt(data, index + 12) != 0;
            index += 16;
            entries[i] = entry;
        }
        // The three trailing ints follow the last entry; with a count of 0 they sit at offsets 4,
        // 8 and 12.
        this.listener.onEntriesLoaded(entries, this.searchKey, this.optionFlags, this.networkFlags,
                BinaryUtils.readInt(data, index), BinaryUtils.readInt(data, index + 4),
                BinaryUtils.readInt(data, index + 8));
    }

    public final void onError(String reason) {
        // The reason is dropped; the listener only learns that no entries came.
        this.listener.onRefresh();
    }
}
