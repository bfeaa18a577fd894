/*
 * Measures and draws single characters by finding each one's first position in the charset;
 * characters not in it measure zero and draw nothing, and every glyph is as tall as the strip.
 */
package unnamed;

/**
 * A font cut from one image strip: the glyph of charset.charAt(i) starts at cutOffsets[i] and is
 * widths[i] pixels wide.
 */
final class BitmapFont extends Font2 {
    private final Bitmap strip;
    private final int[] cutOffsets;
    private final int[] widths;
    private final String charset;

    BitmapFont(Bitmap strip, int[] cutOffsets, int[] widths, String charset) {
        this.strip = strip;
        this.cutOffsets = cutOffsets;
        this.widths = widths;
        this.charset = charset;
    }

    public final int charWidth(char ch) {
        int i = this.charset.indexOf(ch);
        return i < 0 ? 0 : this.widths[i];
    }

    public final int getHeight() {
        return this.strip.getHeight();
    }

    final void drawChar(Graphics2 g, char ch, int x, int y) {
        int i = this.charset.indexOf(ch);
        if (i < 0) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int chh = g.getClipHeight();
        g.clipRect(x, y, this.widths[i], getHeight());
        // The strip is shifted left by the glyph's offset under a clip of its width. For example,
        // offset 40 and width 8 at x=10 draws the strip at -30, showing columns 40 to 47.
        g.drawImage(this.strip, x - this.cutOffsets[i], y);
        // Restores the caller's clip, which clipRect only narrowed.
        g.setClip(cx, cy, cw, chh);
    }
}
