/*
 * Renders one search result per list row by rewriting a single shared panel on each
 * getCellComponent call and returning the panel itself, so its contents reflect only the latest
 * call. Icons are loaded once per instance into a five-slot array chosen by the folder flag or the
 * file extension. defaultComponent clears the row and reports index 0 to the listener set through
 * setListener.
 */
package unnamed;

import com.cyravio.fileshare.SearchResult;
import java.io.IOException;

public final class SearchResultRowView extends Panel implements CellRenderer {

    private Label nameLabel;
    private IndexListener listener;

    private Bitmap[] icons;
    private Label iconLabel;
    private Label dateLabel;
    private Label sizeLabel;

    public SearchResultRowView() {
        super(new BorderLayout());

        Panel panel = new Panel(new GridLayout(1,2));
        this.nameLabel = new Label();
        this.dateLabel = new Label();
        this.sizeLabel = new Label("Size");
        this.iconLabel = new Label();
        // Labels stay at transparency 0; only the row panel's transparency changes with selection.
        this.iconLabel.getStyle().setTransparency(0);
        this.nameLabel.getStyle().setTransparency(0);
        this.dateLabel.getStyle().setTransparency(0);
        this.sizeLabel.getStyle().setTransparency(0);

        // Slots 0 to 4 hold the folder, image, movie, audio and binary icons. If loading throws
        // IOException, the unfilled slots stay null and rows that use them get a null icon.
        this.icons = new Bitmap[5];
        try {
            ResourceLoader lr = ResourceLoader.load("/images.res");
            icons[0] = lr.getImage("folderIcon");
            icons[1] = lr.getImage("imageIcon");
            icons[2] = lr.getImage("movieIcon");
            icons[3] = lr.getImage("audioIcon");
            icons[4] = lr.getImage("binaryIcon");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        this.add("Center", this.nameLabel);
        this.add("East", this.sizeLabel);
    }

    public final Component getCellComponent(final ItemList container, final Object value, final int index, final boolean isSelected) {
        SearchResult state;
        String ext;

        // A null value skips every content update, so the labels keep what the previous row set;
        // focus and transparency below still change.
        if(value != null) {
            state = (SearchResult)value;
            String code = state.name;
            // Folder entries always get the folder icon; others are classified by extension.
            if(state.isFolder) {
                iconLabel.setIcon(icons[0]);
            } else {
                // Keeps the text after the last dot, lowercased, so "Clip.MP4" gives "mp4". A name
                // with no dot, or ending in a dot, gives an empty extension.
                if(code.lastIndexOf('.') >= 0) {
                    code = code.substring(code.lastIndexOf('.') + 1).toLowerCase();
                } else {
                    code = "";
                }
                ext = code;
                // Results 1 to 4 pick the matching icon slot; any other result leaves the icon
                // from the previous call.
                switch(MimeTypes.lookup(ext)) {
                    case 1:
                        iconLabel.setIcon(icons[1]);
                        break;
                    case 2:
                        iconLabel.setIcon(icons[2]);
                        break;
                    case 3:
                        iconLabel.setIcon(icons[3]);
                        break;
                    case 4:
                        iconLabel.setIcon(icons[4]);
                        break;
                }
            }

            // Both branches set all three colors because the panel is shared across rows. Without
            // the reset, non-dirty rows would inherit the dirty color.
            if(state.dirty) {
                this.nameLabel.getStyle().setFgColor(13378082);
                this.dateLabel.getStyle().setFgColor(13378082);
                this.sizeLabel.getStyle().setFgColor(13378082);
            } else {
                this.nameLabel.getStyle().setFgColor(0);
                this.dateLabel.getStyle().setFgColor(0);
                this.sizeLabel.getStyle().setFgColor(0);
            }

            this.nameLabel.setText(state.name);
            this.dateLabel.setText(state.lastMessage);
            // Zero shows blank. Otherwise 1,000,000 bytes is 0.9537 MiB, times 100 is 95.37,
            // truncated to 95, and shown as 0.95.
            if(state.size == 0L) {
                this.sizeLabel.setText("");
            } else {
                // size in megabytes, truncated to two decimals
                this.sizeLabel.setText(String.valueOf((int)(100d * ((double)(state.size) / (1024d * 1024d)))/ 100d));
            }
        }

        // Only the selected row is focused and gets background transparency 100; the others get 0.
        if(isSelected) {
            this.setFocus(true);
            this.getStyle().setTransparency(100);
        } else {
            this.setFocus(false);
            this.getStyle().setTransparency(0);
        }

        return this;
    }

    public final Component defaultComponent() {
        if(this.listener != null) {
            // The listener hears index 0 before the row is cleared.
            this.listener.indexChanged(0);
        }

        this.nameLabel.setText("");
        this.iconLabel.setIcon((Bitmap)null);
        this.dateLabel.setText("");
        this.sizeLabel.setText("");
        this.setFocus(true);
        this.getStyle().setTransparency(100);
        return this;
    }

    public final void setListener(final IndexListener listener) {
        this.listener = listener;
    }
}
