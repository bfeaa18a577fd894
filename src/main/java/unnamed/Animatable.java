package unnamed;

/**
 * Something its screen advances on every tick of the UI thread and paints again when animate
 * returns true.
 */
public interface Animatable {
    boolean animate();

    void paint(Graphics2 g);
}
