package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing surface of the toolkit over a MIDP Graphics. Adds what MIDP lacks: translucent fills,
 * gradients, a global alpha for images, and drawing text in a Font2.
 */
public final class Graphics2 {
    private final Graphics g;
    private Font2 font = Font2.getDefaultFont();
    private int alpha = 0xff;

    Graphics2(Graphics g) {
        this.g = g;
    }

    public final void setColor(int rgb) {
        this.g.setColor(rgb & 0xffffff);
    }

    public final int getColor() {
        return this.g.getColor();
    }

    public final void setFont(Font2 font) {
        this.font = font == null ? Font2.getDefaultFont() : font;
    }

    public final Font2 getFont() {
        return this.font;
    }

    /**
     * Brightens the current colour by the given amount per channel, capped at 255.
     */
    public final void lighten(int amount) {
        this.g.setColor(Math.min(255, this.g.getRedComponent() + amount),
                Math.min(255, this.g.getGreenComponent() + amount),
                Math.min(255, this.g.getBlueComponent() + amount));
    }

    public final void darken(int amount) {
        this.g.setColor(Math.max(0, this.g.getRedComponent() - amount),
                Math.max(0, this.g.getGreenComponent() - amount),
                Math.max(0, this.g.getBlueComponent() - amount));
    }

    /**
     * 255 draws images as they are; lower values make every image drawn after this translucent.
     */
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.g.drawLine(x1, y1, x2, y2);
    }

    public final void drawRect(int x, int y, int w, int h) {
        this.g.drawRect(x, y, w, h);
    }

    public final void fillRect(int x, int y, int w, int h) {
        this.g.fillRect(x, y, w, h);
    }

    public final void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        this.g.drawRoundRect(x, y, w, h, arcW, arcH);
    }

    public final void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        this.g.fillRoundRect(x, y, w, h, arcW, arcH);
    }

    /**
     * Fills in the current colour with the given alpha (a byte, read 0..255): 255 is a plain fill,
     * 0 draws nothing.
     */
    public final void fillTranslucentRect(int x, int y, int w, int h, byte transparency) {
        int a = transparency & 0xff;
        if (a == 0xff) {
            this.g.fillRect(x, y, w, h);
        } else if (a != 0 && w > 0 && h > 0) {
            // Only the part inside the clip is made into an image.
            int right = Math.min(x + w, this.g.getClipX() + this.g.getClipWidth());
            int bottom = Math.min(y + h, this.g.getClipY() + this.g.getClipHeight());
            x = Math.max(x, this.g.getClipX());
            y = Math.max(y, this.g.getClipY());
            w = right - x;
            h = bottom - y;
            if (w <= 0 || h <= 0) {
                return;
            }
            int[] rgb = new int[w * h];
            int argb = (a << 24) | (this.g.getColor() & 0xffffff);
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = argb;
            }
            drawRgb(rgb, w, h, x, y);
        }
    }

    /**
     * Draws ARGB pixels through an image, which every phone places at the translated origin and
     * blends; the emulator's drawRGB ignores the translation and the alpha.
     */
    private void drawRgb(int[] rgb, int w, int h, int x, int y) {
        this.g.drawImage(Image.createRGBImage(rgb, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Blends from color1 to color2, left to right when horizontal, else top to bottom.
     */
    public final void fillLinearGradient(int color1, int color2, int x, int y, int w, int h, boolean horizontal) {
        int steps = horizontal ? w : h;
        for (int i = 0; i < steps; i++) {
            this.g.setColor(blend(color1, color2, i, steps));
            if (horizontal) {
                this.g.drawLine(x + i, y, x + i, y + h - 1);
            } else {
                this.g.drawLine(x, y + i, x + w - 1, y + i);
            }
        }
    }

    /**
     * Fills the rectangle with color2 and draws shrinking ellipses towards color1 at the centre.
     */
    public final void fillRadialGradient(int color1, int color2, int x, int y, int w, int h) {
        int steps = Math.max(1, Math.min(w, h) / 2);
        this.g.setColor(color2 & 0xffffff);
        this.g.fillRect(x, y, w, h);
        for (int i = 0; i < steps; i++) {
            this.g.setColor(blend(color2, color1, i, steps));
            int dx = i * w / (2 * steps);
            int dy = i * h / (2 * steps);
            this.g.fillArc(x + dx, y + dy, w - 2 * dx, h - 2 * dy, 0, 360);
        }
    }

    private static int blend(int c1, int c2, int i, int steps) {
        int r = ((c1 >> 16) & 0xff) + (((c2 >> 16) & 0xff) - ((c1 >> 16) & 0xff)) * i / steps;
        int gr = ((c1 >> 8) & 0xff) + (((c2 >> 8) & 0xff) - ((c1 >> 8) & 0xff)) * i / steps;
        int b = (c1 & 0xff) + ((c2 & 0xff) - (c1 & 0xff)) * i / steps;
        return (r << 16) | (gr << 8) | b;
    }

    public final void drawImage(Bitmap image, int x, int y) {
        if (image == null) {
            return;
        }
        if (this.alpha == 0xff) {
            this.g.drawImage(image.getNative(), x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            int w = image.getWidth();
            int[] rgb = image.getRgb();
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = ((((rgb[i] >>> 24) * this.alpha) / 255) << 24) | (rgb[i] & 0xffffff);
            }
            drawRgb(rgb, w, image.getHeight(), x, y);
        }
    }

    /**
     * Draws text with its top-left corner at x, y in the current Font2.
     */
    public final void drawString(String text, int x, int y) {
        if (this.font instanceof NativeFont) {
            this.g.setFont(CanvasImplementation.nativeFont(((NativeFont) this.font).getHandle()));
            this.g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        } else {
            char[] chars = text.toCharArray();
            this.font.drawChars(this, chars, 0, chars.length, x, y);
        }
    }

    public final void clipRect(int x, int y, int w, int h) {
        this.g.clipRect(x, y, w, h);
    }

    public final void setClip(int x, int y, int w, int h) {
        this.g.setClip(x, y, w, h);
    }

    public final int getClipX() {
        return this.g.getClipX();
    }

    public final int getClipY() {
        return this.g.getClipY();
    }

    public final int getClipWidth() {
        return this.g.getClipWidth();
    }

    public final int getClipHeight() {
        return this.g.getClipHeight();
    }

    public final void translate(int x, int y) {
        this.g.translate(x, y);
    }

    public final int getTranslateX() {
        return this.g.getTranslateX();
    }

    public final int getTranslateY() {
        return this.g.getTranslateY();
    }
}
