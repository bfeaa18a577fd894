/*
 * Plain mutable record for one listing entry; it has no methods, so callers set and read every
 * public field directly, with selection starting false.
 */
package com.cyravio.fileshare;

/**
 * A single entry in a file listing.
 */
public final class FileEntry {
    public String name;

    public int fileType;

    public boolean isDirectory;

    public String path;

    public String extension;

    public String url;

    public String thumbnailUrl;

    public long size;

    public boolean selected = false;

    public boolean[] selectedFlags;

    public int startIndex;

    public int endIndex;
}
