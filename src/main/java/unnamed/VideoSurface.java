package unnamed;

/**
 * Places what a CachedWidget shows (a video player's picture) on the display. A handle stands
 * for one item; the widget passes it back on every call.
 */
public interface VideoSurface {

    Object createHandle(Object item);

    /**
     * Puts the item where the widget is laid out, or over the whole display when fullscreen.
     */
    void drawWidget(CachedWidget widget, boolean fullscreen, Object handle);

    int getWidth(Object handle);

    int getHeight(Object handle);

    void setVisible(Object handle, boolean visible);

    /**
     * The handle is not used again.
     */
    void release(Object item, Object handle);
}
