package unnamed;

/**
 * Hears a list's current index change to the given one.
 */
public interface IndexListener {
    void indexChanged(int index);
}
