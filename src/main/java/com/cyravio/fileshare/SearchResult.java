/*
 * Plain mutable record of public fields with no behaviour of its own; dirty starts false and every
 * other field holds its Java default until set.
 */
package com.cyravio.fileshare;

public final class SearchResult {
    public int seeds;
    public int leechers;
    public boolean[] selectedFlags;
    public String sessionToken;
    public String name;
    public String userName;
    public int networkType;
    public long size;
    public boolean isFolder;
    public String url;
    public String lastMessage;
    public boolean dirty = false;
}
