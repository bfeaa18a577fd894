package com.cyravio.fileshare;

/**
 * Callback interface for file listing results.
 */
public interface FileBrowserListener {
    void onFilesListed(FileEntry[] entries, String basePath, boolean[] directoryFlags, boolean[] partialFlags, int startIndex, int endIndex);
    void onRefresh();
}
