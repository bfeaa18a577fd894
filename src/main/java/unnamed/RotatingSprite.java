/*
 * A sprite that cycles through eight images: the source rotated by 0, 45, 90, 135, 180, 225, 270
 * and 315 through rotate. start registers the sprite as an animation on its node.
 */
package unnamed;

public final class RotatingSprite extends Sprite {

	private Image2[] frames;
	private int frameIndex;
	private long lastTime;

	public RotatingSprite(Image2 image) {
		super();
		final Image2 rotated45 = image.rotate(45);
		frames = new Image2[]{image, rotated45, image.rotate(90), rotated45.rotate(90), image.rotate(180), rotated45.rotate(180), image.rotate(270), rotated45.rotate(270)};
		getSpriteEffect().setFrame(0);
		setImage(image);
		setFrameRate(4);
		lastTime = 0L;
	}

	public final void start() {
		getNode().addAnimation(this);
	}

	/**
	 * Each call sleeps 100 ms, then moves to the next frame only if more than 100 ms have passed
	 * since the last change, and returns whether the image changed.
	 */
	public final boolean advance() {
		try {
			Thread.sleep(100L);
		} catch (InterruptedException interruptedException) {
			// do nothing
		}

		if (System.currentTimeMillis() - lastTime > 100L) {
			lastTime = System.currentTimeMillis();
			frameIndex++;
			setImage(frames[Math.abs(frameIndex % frames.length)]);
			return true;
		}

		return false;
	}
}
