package unnamed;

public final class FileEntry {
    public long size = 0;
    public String name;
    public String path;
    public boolean valid;

    public FileEntry() {

    }

    public FileEntry(String path, String name, boolean valid, long size) {
        this();
        this.valid = true;
        this.name = name;
        this.path = path;
    }

    public final String getExtension() {
        if (path.lastIndexOf('.') >= 0)
            return path.substring(path.lastIndexOf('.') + 1).toLowerCase();

        return "";
    }
}
