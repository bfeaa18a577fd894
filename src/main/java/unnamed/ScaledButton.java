/*
 * An icon button whose scaled icon is 80% of its icon's size, so a 50x40 icon gives 40x32.
 */
package unnamed;

final class ScaledButton extends Button {
    ScaledButton(final SearchResultsScreen browserScreen, final Bitmap bitmap) {
        super(bitmap);
    }
    
    @Override
    public final Bitmap getScaledIcon() {
        final Bitmap icon = this.getIcon();
        return icon.scale((int)(icon.getWidth() * 0.8), (int)(icon.getHeight() * 0.8));
    }
}
