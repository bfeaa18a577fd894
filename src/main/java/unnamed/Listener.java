package unnamed;

/**
 * Paints the background of a component within the given rectangle.
 */
public interface Listener {
    void paint(Graphics2 g, Rect rect);
}
