package unnamed;

/**
 * Hears a selection move from one index to another.
 */
public interface SelectionListener {
    void selectionChanged(int oldIndex, int newIndex);
}
