package unnamed;

/**
 * getCellComponent builds a Component for a value at an index within a container.
 */
public interface CellRenderer {
    public Component getCellComponent(ItemList container, Object value, int index, boolean selected);

    public Component defaultComponent();
}
