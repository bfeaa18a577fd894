/*
 * Describes one file or directory with its name, path, size and modification time.
 */
package unnamed;

public final class FileEntry {
    public long size = 0;
    public long lastModified = 0;
    public String name;
    public String path;
    public boolean isDirectory;

    public FileEntry() {

    }

    public FileEntry(String name, String path, boolean isDirectory, long size) {
        this();
        this.isDirectory = isDirectory;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    /**
     * Returns the lowercased text after the last dot, so "a.TAR.GZ" gives "gz" and ".profile"
     * gives "profile"; name must not be null.
     */
    public final String getExtension() {
        if (name.lastIndexOf('.') >= 0)
            return name.substring(name.lastIndexOf('.') + 1).toLowerCase();

        return "";
    }
}
