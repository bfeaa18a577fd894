package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of the toolkit over a MIDP Image: decoded from PNG bytes, blank and mutable, or built
 * from ARGB pixels.
 */
public class Bitmap {
    private Image image;

    Bitmap(Image image) {
        this.image = image;
    }

    /**
     * Wraps width x height ARGB pixels, row by row.
     */
    public Bitmap(int[] rgb, int width, int height) {
        this(Image.createRGBImage(rgb, width, height, true));
    }

    /**
     * A mutable image of the given size filled with the colour (its alpha is ignored).
     */
    public static Bitmap create(int width, int height, int color) {
        Image img = Image.createImage(width, height);
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(color & 0xffffff);
        g.fillRect(0, 0, width, height);
        return new Bitmap(img);
    }

    /**
     * Decodes encoded image bytes (PNG), as loaded from the network or a resource file.
     */
    public static Bitmap createImage(byte[] data, int offset, int length) {
        return new Bitmap(Image.createImage(data, offset, length));
    }

    final Image getNative() {
        return this.image;
    }

    public int getWidth() {
        return this.image.getWidth();
    }

    public int getHeight() {
        return this.image.getHeight();
    }

    /**
     * Only images made by create can be drawn on.
     */
    public Graphics2 getGraphics() {
        return new Graphics2(this.image.getGraphics());
    }

    /**
     * A fresh copy of the pixels as ARGB, row by row.
     */
    public final int[] getRgb() {
        int[] rgb = new int[getWidth() * getHeight()];
        this.image.getRGB(rgb, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return rgb;
    }

    public final boolean hasAlpha() {
        int[] rgb = getRgb();
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] >>> 24) != 0xff) {
                return true;
            }
        }
        return false;
    }

    public boolean isOpaque() {
        return !hasAlpha();
    }

    /**
     * A copy resized to width x height by nearest-neighbour sampling; the alpha is kept.
     */
    public Bitmap scale(int width, int height) {
        int w = getWidth();
        int h = getHeight();
        if (width <= 0 || height <= 0) {
            return this;
        }
        int[] src = getRgb();
        int[] dst = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * h / height) * w;
            for (int x = 0; x < width; x++) {
                dst[y * width + x] = src[row + x * w / width];
            }
        }
        return new Bitmap(dst, width, height);
    }

    /**
     * A copy turned clockwise by 90, 180 or 270 degrees.
     */
    public Bitmap rotate(int degrees) {
        int transform;
        switch (degrees) {
            case 90:
                transform = Sprite.TRANS_ROT90;
                break;
            case 180:
                transform = Sprite.TRANS_ROT180;
                break;
            case 270:
                transform = Sprite.TRANS_ROT270;
                break;
            default:
                return this;
        }
        return new Bitmap(Image.createImage(this.image, 0, 0, getWidth(), getHeight(), transform));
    }
}
