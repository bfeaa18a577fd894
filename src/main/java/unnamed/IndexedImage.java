/*
 * Image stored as one byte per pixel, each byte indexing an int palette of ARGB colours; pixels
 * are turned into colours only when they are read, drawn or converted. Opacity is fixed in the
 * constructor from the palette's alpha bytes. Scaling samples the index array by nearest neighbour
 * and keeps the same palette, so the result stays indexed. getGraphics and rotate throw, while
 * setSize replaces the index array and dimensions in place.
 */
package unnamed;

public class IndexedImage extends Image {
    private int width;
    private int height;
    byte[] pixelIndices;
    int[] palette;
    /**
     * Shared by all instances and only ever grown; it holds three expanded rows of the widest
     * image painted so far.
     */
    static int[] rowBuffer;

    public IndexedImage(int width, int height, int[] palette, byte[] indices) {
        super(null);
        this.width = width;
        this.height = height;
        this.palette = palette;
        this.pixelIndices = indices;

        // any palette entry that is not fully opaque makes the image translucent
        for (int i = 0; i < this.palette.length; ++i) {
            // Example: the entry 0x80FF0000 has alpha 0x80, so the image is marked not opaque and
            // the scan stops.
            if ((this.palette[i] & 0xFF000000) != 0xFF000000) {
                this.setOpaque(false);
                return;
            }
        }

        this.setOpaque(true);
    }

    public final Image rotate(int angle) {
        throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
    }

    public final Graphics getGraphics() {
        throw new RuntimeException("Indexed image objects are immutable");
    }

    /**
     * Copies the w by h block at (x, y) into out from offset on, packed with a row length of w.
     * The parameters x and y are reused as the row counter and the start of each output row.
     * Example: with width 10, x 2 and y 1, reading starts at index 12 and steps 10 per row.
     */
    final void readPixels(int[] out, int offset, int x, int y, int w, int h) {
        int outOffset = offset;
        offset = y * this.width + x;

        for (x = 0; x < h; ++x) {
            y = x * w;

            for (int col = 0; col < w; ++col) {
                // Masking with 255 reads the byte as 0 to 255, so palettes of up to 256 colours
                // index correctly.
                final int colorIndex = this.pixelIndices[offset + col] & 255;
                out[outOffset + y + col] = this.palette[colorIndex];
            }

            offset += this.width;
        }
    }

    protected void paint(Graphics graphics, Object src, int offsetX, int offsetY) {
        if (rowBuffer == null || rowBuffer.length < this.width * 3)
            rowBuffer = new int[this.width * 3];

        final int clipY = graphics.getClipY();
        int clipBottom = clipY + graphics.getClipHeight();
        // Only rows inside the clip are converted. Example: an image 50 high at offsetY 10,
        // clipped from 30 to 50, gives startY 20 and destY 40, so chunks start at rows 20, 23 and
        // so on up to 38.
        int startY = 0;
        int destY = this.height;
        if (clipY > offsetY)
            startY = clipY - offsetY;

        if (clipBottom < offsetY + this.height)
            destY = clipBottom - offsetY;

        // converts and draws up to three rows at a time
        for (int y1 = startY; y1 < destY; y1 += 3) {
            final int srcY = y1 * this.width;
            final int vRows = Math.min(3, this.height - y1);
            final int vLen = this.width * vRows;

            for (int vpos = 0; vpos < vLen; ++vpos) {
                final int colorIndex = this.pixelIndices[srcY + vpos] & 0xFF;
                rowBuffer[vpos] = this.palette[colorIndex];
            }

            // The scan length equals the width and processAlpha is true, so translucent palette
            // entries are blended.
            graphics.drawRGB(rowBuffer, 0, offsetX, offsetY + y1, this.width, vRows, true);
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * Changes this image itself: pixelIndices becomes the scaled array, and the palette stays the
     * same.
     */
    public void setSize(int w, int h) {
        this.pixelIndices = ((IndexedImage) this.scaledCopy(w, h)).pixelIndices;
        this.width = w;
        this.height = h;
    }

    public Image scaledCopy(int newWidth, int newHeight) {
        // The same size returns this image itself, not a copy; any other size gives a new image
        // that shares this palette.
        if (this.width != newWidth || this.height != newHeight) {
            this.cacheLookup(new Dimension(newWidth, newHeight));
            return new IndexedImage(newWidth, newHeight, this.palette, this.resizeIndices(this.pixelIndices, newWidth,
                    newHeight));
        } else
            return this;
    }

    // nearest-neighbour scaling in 16.16 fixed point
    final byte[] resizeIndices(byte[] source, int newWidth, int newHeight) {
        if (this.width == newWidth && this.height == newHeight)
            return source;
        else {
            byte[] scaled = new byte[newWidth * newHeight];
            // Each output pixel takes the source pixel at the centre of its span. Example: width 4
            // scaled to 2 gives an xStep of 2.0 and an xPos starting at 1.0, so columns 1 and 3
            // are sampled. A new size of zero throws ArithmeticException from the division, and
            // the 16-bit shift stays in int range only for sizes below 32768.
            int yStep = (this.height << 16) / newHeight;
            int xStep = (this.width << 16) / newWidth;
            int xPos = xStep / 2;
            int yPos = yStep / 2;

            for (int x = 0; x < newWidth; ++x) {
                int srcX = xPos >> 16;

                for (int y = 0; y < newHeight; ++y) {
                    int srcY = yPos >> 16;
                    int dest = x + y * newWidth;
                    int src = srcX + srcY * this.width;
                    // Both arrays are checked, so an index out of range skips the pixel instead of
                    // throwing.
                    if (dest >= 0 && dest < scaled.length && src >= 0 && src < source.length) {
                        scaled[dest] = source[src];
                    }

                    yPos += yStep;
                }

                yPos = yStep / 2;
                xPos += xStep;
            }

            return scaled;
        }
    }

    /**
     * Expands the whole image in row-major order, one ARGB int per pixel.
     */
    final int[] toRgbArray() {
        int[] rgb = new int[this.width * this.height];

        for (int i = 0; i < rgb.length; ++i) {
            final int colorIndex = this.pixelIndices[i] & 0xFF;
            rgb[i] = this.palette[colorIndex];
        }

        return rgb;
    }
}
