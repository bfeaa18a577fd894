package unnamed;

public final class FileEntry {
    public long size = 0;
    public long lastModified = 0;
    public String name;
    public String path;
    public boolean valid;

    public FileEntry() {

    }

    public FileEntry(String path, String name, boolean valid, long size) {
        this();
        this.valid = valid;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    public final String getExtension() {
        if (path.lastIndexOf('.') >= 0)
            return path.substring(path.lastIndexOf('.') + 1).toLowerCase();

        return "";
    }
}
