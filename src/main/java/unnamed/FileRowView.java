/*
 * Renders one file per list row by refilling a single shared panel that holds an optional check
 * box, a type icon and the file name. The icons are read once from "/images.res" in the
 * constructor; getCellComponent fills the panel from a FileEntry and returns it, and
 * defaultComponent empties it.
 */
package unnamed;

import java.io.IOException;

public final class FileRowView extends Panel implements CellRenderer {
    private CheckBoxItem checkBox;
    private Label iconContainer;
    private Label labelContainer;
    private Bitmap[] icons;
    private boolean showCheckBox;

    public FileRowView(boolean showCheckBox) {
        super(new FlowLayout(1));

        this.showCheckBox = showCheckBox;
        this.iconContainer = new Label();
        this.labelContainer = new Label();
        this.checkBox = new CheckBoxItem(" ");

        // transparent background
        this.iconContainer.getStyle().setTransparency(0);
        this.labelContainer.getStyle().setTransparency(0);

        /* load icons */
        icons = new Bitmap[5]; // 5 icons

        // Slot 0 is the folder icon and slots 1 to 4 match MimeTypes.lookup codes 1 to 4; if the
        // resource fails to load, the slots not yet read stay null.
        try {
            ResourceLoader resources = ResourceLoader.load("/images.res");
            icons[0] = resources.getImage("folderIcon");
            icons[1] = resources.getImage("imageIcon");
            icons[2] = resources.getImage("movieIcon");
            icons[3] = resources.getImage("audioIcon");
            icons[4] = resources.getImage("binaryIcon");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        // The box is always created, so getCellComponent can set it even when it isn't shown.
        if (this.showCheckBox) {
            add(this.checkBox);
        }

        add(this.iconContainer);
        add(this.labelContainer);
    }

    public Component getCellComponent(ItemList container, Object value, int index, boolean isSelected) {
        FileEntry entry;
        if ((entry = (FileEntry) value) != null) {
            // Lower-casing makes "JPG" and "jpg" give the same lookup.
            String ext = entry.getExtension().toLowerCase();
            this.checkBox.setVisible(true);
            Downloads.getInstance();
            // The checked state comes from whether the entry is a key of Downloads.getSelected(),
            // since the one box is reused for every row.
            this.checkBox.setSelected(Downloads.getSelected().containsKey(entry));
            
            // set icon in slot 1
            if (entry.isDirectory) {
                this.iconContainer.setIcon(icons[0]);
            }
            else {
                switch (MimeTypes.lookup(ext)) {
                    case 1:
                        this.iconContainer.setIcon(icons[1]);
                        break;
                    case 2:
                        this.iconContainer.setIcon(icons[2]);
                        break;
                    case 3:
                        this.iconContainer.setIcon(icons[3]);
                        break;
                    case 4:
                        this.iconContainer.setIcon(icons[4]);
                        break;
                }
            }

            // set text in slot 2
            this.labelContainer.setText(entry.name);
        }

        // Both branches set focus and transparency because the panel is shared, so a selected
        // row's look must be undone for the next row.
        if (isSelected) {
            this.setFocus(true);
            this.getStyle().setTransparency(100);
        }
        else {
            this.setFocus(false);
            this.getStyle().setTransparency(0);
        }

        return this;
    }

    public Component defaultComponent() {
        this.checkBox.setVisible(false);
        this.labelContainer.setText("");
        this.iconContainer.setIcon((Bitmap)null);
        this.setFocus(true);
        this.getStyle().setTransparency(100);
        return this;
    }
}
