package unnamed;

/**
 * Hears a list's current index change to the given one.
 */
public interface ActionListener2 {
    void indexChanged(int index);
}
