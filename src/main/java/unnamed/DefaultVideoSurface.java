package unnamed;

/**
 * The video surface of this platform. Its media API has no video control (it plays sampled audio
 * and MIDI only, and makes no player for video), so there is no picture to place: a video view
 * takes the width of the display and half its height, and shows its background.
 */
final class DefaultVideoSurface implements VideoSurface {

    public final Object createHandle(Object item) {
        return item;
    }

    public final void drawWidget(CachedWidget widget, boolean fullscreen, Object handle) {
    }

    public final int getWidth(Object handle) {
        return AppContext.getInstance().getDisplayWidth();
    }

    public final int getHeight(Object handle) {
        return AppContext.getInstance().getDisplayHeight() / 2;
    }

    public final void setVisible(Object handle, boolean visible) {
    }

    public final void release(Object item, Object handle) {
    }
}
