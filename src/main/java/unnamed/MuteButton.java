/*
 * An icon button whose scaled icon is shrunk to 80% of its width and height.
 */
package unnamed;

final class MuteButton extends Button{

    MuteButton(final MediaPlayerScreen screen, final Bitmap icon) {
        super(icon);
    }

    public final Bitmap getScaledIcon() {
        final Bitmap bitmap = this.getIcon();
        // Truncated, so a 30x20 icon gives 24x16.
        return bitmap.scale((int)(bitmap.getWidth() * 0.8D), (int)(bitmap.getHeight() * 0.8D));
    }
}
