package unnamed;

/**
 * Something its screen advances on every tick of the UI thread; the screen is painted again when
 * animate returns true.
 */
public interface Animatable {
    boolean animate();
}
