package unnamed;

/**
 * Row painter of Downloads Status: a DownloadEntry's title, status and progress under the
 * heading's columns Name, Status and Progress. getCellComponent returns this same instance for
 * every row, so each part is set again on each call.
 */
final class DownloadRowView extends Panel implements CellRenderer {
    private final Label nameLabel = new Label();
    private final Label statusLabel = new Label();
    private final Label progressLabel = new Label();

    DownloadRowView() {
        super(new GridLayout(1, 3));
        this.nameLabel.getStyle().setTransparency(0);
        this.statusLabel.getStyle().setTransparency(0);
        this.progressLabel.getStyle().setTransparency(0);
        add(this.nameLabel);
        add(this.statusLabel);
        add(this.progressLabel);
    }

    public Component getCellComponent(ItemList container, Object value, int index, boolean isSelected) {
        DownloadEntry entry = (DownloadEntry) value;
        if (entry != null) {
            this.nameLabel.setText(entry.title);
            this.statusLabel.setText(entry.isSelected ? entry.statusText : "Paused");
            this.progressLabel.setText(percentOf(entry) + "%");
        }
        this.setFocus(isSelected);
        // The selected row gets an opaque background (100); the others stay transparent.
        this.getStyle().setTransparency(isSelected ? 100 : 0);
        return this;
    }

    /**
     * The server's percent (the last status code) until the file list came, then the share of
     * the files' bytes received.
     */
    private static long percentOf(DownloadEntry entry) {
        long total = 0;
        for (int i = 0; i < entry.fileCount; i++) {
            total += entry.fileSizes[i];
        }
        if (total > 0) {
            return entry.totalSize * 100 / total;
        }
        return Math.max(0, Math.min(100, entry.flags));
    }

    public Component defaultComponent() {
        this.nameLabel.setText("");
        this.statusLabel.setText("");
        this.progressLabel.setText("");
        this.setFocus(true);
        this.getStyle().setTransparency(100);
        return this;
    }
}
