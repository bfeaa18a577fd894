package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * An <code>IndexedImage</code> treated as animation.
 */
public final class AnimatedTile extends IndexedImage implements Animatable {

    /**
     * The time duration of animation.
     */
    private int duration;

    /**
     * The start time of animation.
     */
    private long startTime;

    /**
     * The flag which indicates the animation should be cycled.
     */
    private boolean looping;

    /**
     * Individual frames of animation.
     */
    private Frame[] frameList;

    /**
     * Index of currently shown frame in the animation. Zero frame means
     * start frame is visible. Other frames have values from 1 to
     * number of frames.
     */
    private int frameIndex;

    /**
     * Creates a new animation with the given start frame.
     *
     * @param width The width of image to create.
     * @param height The height of image to create.
     * @param palette The palette of image to create.
     * @param pixels The pixels array of image to draw.
     */
    private AnimatedTile(int width, int height, int[] palette, byte[] pixels) {
        super(width, height, palette, pixels);
    }

    /**
     * Reads the image data from specified input stream.
     *
     * @param dis The <code>DataInputStream</code> to read from.
     * @return The image read from stream.
     * @throws IOException If there are any problems with reading data.
     */
    public static AnimatedTile read(DataInputStream dis) throws IOException {

        // Reading palette
        final int[] palette = new int[dis.readByte() & 0xFF];
        // The palette size is an unsigned byte, so it holds 0–255 entries.
        for (int i = 0; i < palette.length; i++) {
            palette[i] = dis.readInt();
        }

        final int width = dis.readShort();
        final int height = dis.readShort();
        final int frames = dis.readByte() & 0xFF;
        // Duration is at least 1, so the modulo in animate never divides by zero.
        final int duration = Math.max(1, dis.readInt());
        final boolean looping = dis.readBoolean();

        // readShort is signed, so sizes above 32767 arrive negative and are rejected here.
        if (width < 0 || height < 0) {
            throw new IOException("Invalid image size");
        }
        if (frames < 1) {
            throw new IOException("Invalid frame count");
        }

        // Reading start frame
        byte[] frame = new byte[width * height];
        dis.readFully(frame);
        // Validating indices keeps every palette lookup in drawImage in range.
        checkIndices(frame, palette.length);

        // Creating animated tile for start frame
        AnimatedTile tile = new AnimatedTile(width, height, palette, frame);
        // The count includes the start frame, so frameList holds one fewer entry.
        tile.frameList = new Frame[frames - 1];
        tile.duration = duration;
        tile.looping = looping;

        // Spawning animation frames
        int currentTime = 0;
        Vector updatedRows = new Vector();
        Vector pixelRows = new Vector();
        for (int frameCount = 1; frameCount < frames; frameCount++) {
            // Frame times are cumulative. Deltas 100 and 50 give times 100 and 150.
            currentTime += dis.readInt();
            boolean upRows = dis.readBoolean();
            if (!upRows) {
                boolean rowFlag = dis.readBoolean();
                // Updating existing frame with rows, reading rows until row == -1
                short pt = dis.readShort();
                for (; pt != -1; pt = dis.readShort()) {
                    // Reading new rows
                    byte[] row = new byte[width];
                    dis.readFully(row);
                    checkIndices(row, palette.length);
                    Integer rowIndex;
                    int found;
                    // A row written again replaces its earlier copy, so each row index appears
                    // once with its latest pixels.
                    if ((found = updatedRows.indexOf(rowIndex = new Integer(pt))) > -1) {
                        updatedRows.removeElementAt(found);
                        pixelRows.removeElementAt(found);
                    }
                    // Rows carry over between delta frames until a full frame clears them. Each
                    // delta frame therefore covers every change since the last full frame, on top
                    // of that frame's pixels.
                    updatedRows.addElement(rowIndex);
                    pixelRows.addElement(row);
                }

                // New frame, including set of updated rows
                tile.frameList[frameCount - 1] =
                        new Frame(currentTime, frame, updatedRows, pixelRows, rowFlag);
            } else {
                // Using whole frame
                frame = new byte[width * height];
                dis.readFully(frame);
                checkIndices(frame, palette.length);

                // Updated tile array
                tile.frameList[frameCount - 1] = new Frame(currentTime, frame);

                // Clearing old row reconstructions
                pixelRows.removeAllElements();
                updatedRows.removeAllElements();
            }
        }

        return tile;
    }

    /**
     * Verifies that every pixel refers to an entry of the palette.
     */
    private static void checkIndices(byte[] pixels, int colors) throws IOException {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFF) >= colors) {
                throw new IOException("Invalid palette index");
            }
        }
    }

    /**
     * Advances the animation according to the elapsed time.
     * @return Whether the shown frame changed
     */
    public final boolean animate() {
        // A start time of 0 means "not started". The first call only records the time and reports
        // no change.
        if (startTime == 0) {
            // Take current time as animation start time
            startTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            // Calculate time from start
            int time = (int) (currentTime - startTime);

            if (looping) {
                // When looping, time wraps into 0 up to duration − 1.
                time = time % duration;
            } else {
                // When not looping, the last shown frame stays once the duration has passed.
                if (time > duration) {
                    // The animation is not looped and
                    // it should be stopped
                    return false;
                }
            }

            // After the last frame, go back to the start frame when the
            // time wrapped around or the duration is over
            if (frameIndex == frameList.length) {
                // frameIndex k shows frameList[k − 1]. After the last frame, the start frame
                // returns only once time has wrapped below the last frame's time. A single
                // frame never changes.
                if (frameList.length == 0 || time < duration && time >= frameList[frameList.length - 1].getTime()) {
                    return false;
                }
                frameIndex = 0;
            } else {
                // At most one frame advances per call, even when several are due.
                if (time < frameList[frameIndex].getTime()) {
                    return false;
                }

                frameIndex++;
                if (frameIndex > frameList.length + 1) {
                    frameIndex = 0;
                }
            }

            return true;
        }
        return false;
    }

    /**
     * Draw this image.
     *
     * @param g The graphics to draw this image on.
     */
    public final void paint(Graphics2 g) {
        drawImage(g, g.getNativeGraphics(), 0, 0);
    }

    /**
     * {@inheritDoc}
     */
    protected final void drawImage(Graphics2 g, Object context, int x, int y) {
        if (frameIndex == 0) {
            // Start frame is shown, use drawing from superclass
            super.drawImage(g, context, x, y);
            return;
        }

        // Allocate storage for RGB equivalent
        int w = getWidth();
        // The buffer is reused between calls and grows only when a wider image needs it.
        if (rowBuffer == null || rowBuffer.length < w) {
            rowBuffer = new int[w];
        }

        int clipTop = g.getClipY();
        int clipBottom = clipTop + g.getClipHeight();

        // Set startRow and endRow as 0 and height,
        // in case of they should be changed
        int startRow = 0;
        int endRow = getHeight();

        // Detects number of rows to paint within the clip
        if (clipTop > y) {
            // Only rows inside the clip are converted. For example, y = 10 with a clip from 30 to
            // 50 paints rows 20 to 39.
            startRow = clipTop - y;
        }

        if (clipBottom < y + getHeight()) {
            endRow = clipBottom - y;
        }

        // Gets underlying frame bytes and palette
        Frame f = frameList[frameIndex - 1];
        byte[] basePixels = Frame.getPixels(f);
        int[] colors = palette;

        // Draw frame onto canvas by translating indexed bytes into ARGB
        for (int row = startRow; row < endRow; row++) {
            byte[] pixels;
            // An updated row replaces the base frame's pixels for that row.
            if ((pixels = Frame.getRow(f, row)) != null) {
                // Row was updated in this frame
                for (int pixel = 0; pixel < w; pixel++) {
                    // Convert indexed value to RGB32 value
                    int value = pixels[pixel] & 0xFF;
                    rowBuffer[pixel] = colors[value];
                }
            } else {
                final int rowOffset = row * w;
                for (int pixel = 0; pixel < w; pixel++) {
                    // Convert indexed value to RGB32 value
                    int value = basePixels[pixel + rowOffset] & 0xFF;
                    rowBuffer[pixel] = colors[value];
                }
            }
            // Flush the RGB line to graphics
            g.drawRGB(rowBuffer, 0, x, y + row, w, 1, true);
        }
    }

    /**
     * {@inheritDoc}
     */
    public final void scale(int width, int height) {
        // The scaled copy is built before super.scale, so it reads the unscaled size and pixels.
        AnimatedTile scaled = (AnimatedTile) scaled(width, height);
        super.scale(width, height);

        // Swap animation frames
        frameList = scaled.frameList;
    }

    /**
     * {@inheritDoc}
     */
    public final Bitmap scaled(int width, int height) {

        final int oldWidth = getWidth();
        final int oldHeight = getHeight();

        if (oldWidth == width && oldHeight == height) {
            return this;
        }

        // Frames that share the start frame's array reuse its scaled pixels instead of scaling
        // them again.
        byte[] lastFrame = pixelIndices;
        byte[] currentFrame = pixelIndices;

        // Create new scaled animated image
        AnimatedTile scaled = new AnimatedTile(width, height, palette, scalePixels(currentFrame, width, height));

        // Create new frames for scaled frames
        scaled.looping = looping;
        scaled.duration = duration;
        // Playback state is copied so the scaled image continues from the same frame and time.
        scaled.startTime = startTime;
        scaled.frameIndex = frameIndex;
        scaled.frameList = new Frame[frameList.length];

        currentFrame = scaled.pixelIndices;

        // Ratios are 16.16 fixed point. For example, 100 scaled to 50 gives (100 << 16) / 50 =
        // 131072, which is 2.0.
        final int scaleHeight = (oldHeight << 16) / height;
        final int scaleWidth = (oldWidth << 16) / width;

        // Create scaled frames
        for (int i = 0; i < frameList.length; i++) {
            // Scale the frame pixels only once for frames that
            // share the same pixel array
            byte[] framePixels = Frame.getPixels(frameList[i]);
            // Consecutive frames that share one pixel array are scaled only once.
            if (framePixels != lastFrame) {
                lastFrame = framePixels;
                currentFrame = scalePixels(lastFrame, width, height);
            }

            scaled.frameList[i] = new Frame(frameList[i].getTime(), currentFrame,
                    frameList[i], scaleWidth, scaleHeight, width, height);
        }

        return scaled;
    }

    /**
     * Returns true.
     *
     * @return True.
     */
    public final boolean isOpaque() {
        return true;
    }

    /**
     * Returns the rows changed by the current frame, or null for the
     * start frame.
     */
    final Rect getFrameBounds() {
        if (frameIndex == 0) {
            return null;
        }

        // frameIndex k shows frameList[k − 1].
        int index = frameIndex - 1;

        return new Rect(0, frameList[index].firstRow,
                new Size(getWidth(), frameList[index].lastRow - frameList[index].firstRow));
    }
}
