package unnamed;

final class NextImageButton extends Button {

	NextImageButton(ImageViewerScreen screen, Bitmap bitmap) {
		super(bitmap);
	}

	// the image shrunk to 80 percent of its size
	public final Bitmap getScaledIcon() {
		Bitmap old = getIcon();

		// Truncating cast: a 99-pixel height scales to 79.2 and becomes 79.
		old = old.scale((int) ((old.getWidth()) * 0.8), (int) ((old.getHeight()) * 0.8));

		return old;
	}
}
