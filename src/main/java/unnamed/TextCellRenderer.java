/*
 * Renders list cells with one shared read-only text field, without borders or focusability,
 * rewritten for each cell and returned as itself.
 */
package unnamed;

final class TextCellRenderer extends BaseTextField implements CellRenderer {
    public TextCellRenderer() {
        super(1, 50);
        this.setGrowByContent(true);
        this.setEditable(false);
        this.setScrollVisible(false);
        this.getStyle().setBorder((Border) null);
        this.getSelectedStyle().setBorder((Border) null);
        this.setFocusable(false);
    }

    public final Component getCellComponent(ItemList container, Object value, int index, boolean isFirst) {
        // The value must be a String, or the cast throws.
        this.setText((String) value);
        // The flag marks the emphasized cell, which gets focus and transparency 100; every other
        // cell gets transparency 0.
        if (isFirst) {
            this.setFocus(true);
            this.getStyle().setTransparency(100);
        } else {
            this.setFocus(false);
            this.getStyle().setTransparency(0);
        }

        return this;
    }

    public final Component defaultComponent() {
        this.setText("");
        this.setFocus(true);
        this.getStyle().setTransparency(100);
        return this;
    }
}
