package unnamed;

/**
 * The player's fullscreen button (video only): shows the video over the whole display, and
 * back in its place on the next press.
 */
final class FullscreenCommand extends ScreenCommand {
    private final MediaPlayerScreen screen;
    private boolean fullscreen;

    FullscreenCommand(MediaPlayerScreen screen, String label) {
        super(label);
        this.screen = screen;
    }

    public final void onAction(Event event) {
        CachedWidget view = MediaPlayerScreen.getVideoView(this.screen);
        if (view != null) {
            this.fullscreen = !this.fullscreen;
            view.setSelected(this.fullscreen);
        }
    }
}
