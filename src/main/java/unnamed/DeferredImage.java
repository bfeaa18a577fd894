/*
 * Wraps encoded image bytes as a Bitmap that decodes only on demand. Every drawing, frame, scaling
 * and cropping call goes through decode(), which reuses the last decoded Bitmap while the weak
 * reference still holds it and otherwise decodes the bytes again. Width and height are cached
 * after the first decode, so they stay known even after the decoded image is collected.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class DeferredImage extends Bitmap
{
	private byte[]	data;
	private int	cachedWidth;
	private int	cachedHeight;
	private boolean	decoded;
	private boolean	animated;
	
	/**
	 * Weak, so the decoded Bitmap may be collected once nothing else holds it; decode() then
	 * rebuilds it from data.
	 */
	private WeakReference cachedRef;

	private DeferredImage(byte[] imageData)
	{
		super(null);
		this.cachedWidth = this.cachedHeight = -1;
		this.decoded = this.animated = false;

		data = imageData;
	}

	public static DeferredImage fromBytes(byte[] imageData)
	{
		return new DeferredImage(imageData);
	}

	private Bitmap decode()
	{
		if (cachedRef != null)
		{
			Bitmap bmp = (Bitmap)cachedRef.get();
			if (bmp != null)
				return bmp;
		}
		Bitmap bmp = Bitmap.decodeBytes(data, 0, data.length);
		cachedRef = new WeakReference(bmp);
		return bmp;
	}

	public final Bitmap getFrame(int frame)
	{
		return decode().getFrame(frame);
	}

	public final Graphics2 getAlternate()
	{
		return null;
	}

	public final int getWidth()
	{
		// -1 means the size is not yet known; the first call pays for a decode.
		if (cachedWidth > -1)
			return cachedWidth;
		cachedWidth = decode().getWidth();
		return cachedWidth;
	}

	public final int getHeight()
	{
		if (cachedHeight > -1)
			return cachedHeight;
		cachedHeight = decode().getHeight();
		return cachedHeight;
	}

	protected final void drawTo(Graphics2 g, Object zoom, int x, int y)
	{
		decode().drawTo(g, zoom, x, y);
	}

	final void drawPixels(int[] pixels, int off, int len, int x, int y, int val)
	{
		decode().drawPixels(pixels, off, len, x, y, val);
	}

	public final Bitmap getMipmap(int level)
	{
		return decode().getMipmap(level);
	}

	public final Bitmap getScaled(int level)
	{
		return decode().getScaled(level);
	}

	public final Bitmap crop(int start, int size)
	{
		return decode().crop(start, size);
	}

	public final void setOffset(int x, int y)
	{
		decode().setOffset(x, y);
	}

	public final boolean isMutable()
	{
		return false;
	}

	public final boolean isAnimated()
	{
		// Asks the decoded image each time, so the stored flag only mirrors the latest answer.
		animated = decode().isAnimated();
		return animated;
	}


}
