package unnamed;

/**
 * Takes the keys of a form while it is registered with Screen.addKeyTarget, ahead of the
 * focused component, as the pop-up list of an open combo box does.
 */
public interface KeyTarget {
    void keyPressed(int keyCode);

    void keyReleased(int keyCode);
}
