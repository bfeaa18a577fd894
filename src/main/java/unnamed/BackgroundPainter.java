package unnamed;

/**
 * Paints the background of a component within the given rectangle.
 */
public interface BackgroundPainter {
    void paint(Graphics2 g, Rect rect);
}
