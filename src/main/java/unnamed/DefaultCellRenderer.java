package unnamed;

/**
 * The row painter a list has unless it is given another: one label, reused for every row,
 * showing the entry's text, numbered from 1 unless setShowNumbers(false), in the list's
 * alignment, and in the selected style on the selected row.
 */
public class DefaultCellRenderer extends Label implements CellRenderer {
    private boolean showNumbers = true;

    public DefaultCellRenderer() {
        super("");
    }

    protected String getStyleName() {
        return "ListRenderer";
    }

    /**
     * The opacity (0 to 255) of the row's background.
     */
    public final void setTransparency(int transparency) {
        getStyle().setTransparency(transparency);
    }

    public final void setShowNumbers(boolean showNumbers) {
        this.showNumbers = showNumbers;
    }

    public Component getCellComponent(ItemList list, Object value, int index, boolean selected) {
        String text = value == null ? "" : value.toString();
        setText(this.showNumbers ? (index + 1) + ". " + text : text);
        setAlignment(list.getAlignment());
        setFocus(selected);
        return this;
    }

    /**
     * Painted behind the selected row: an empty label in the selected style.
     */
    public Component defaultComponent() {
        setText("");
        setFocus(true);
        return this;
    }
}
