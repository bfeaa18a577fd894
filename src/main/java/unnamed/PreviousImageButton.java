/*
 * Button whose scaled icon is 80 percent of its icon in each dimension, truncated, so 50 by 25
 * gives 40 by 20.
 */
package unnamed;

final class PreviousImageButton extends Button {

  PreviousImageButton(Screen owner, Bitmap image) {
    super(image);
  }

  public final Bitmap getScaledIcon() {
    Bitmap image = this.getIcon();

    return image.scale((int) (image.getWidth() * 0.8), (int) (image.getHeight() * 0.8));
  }

}
