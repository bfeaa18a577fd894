package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/*** A font is simply a size and style of a typeface.
 * Implementations measure and draw single characters.
 */
public abstract class Font2 {

/*** default fall back font.
 */
    private static Font2 defaultFont;
/*** a name to font map.
 *
 */
    private static Hashtable registry = new Hashtable();

    Font2() {
    }

    //	----------------	public	methods	----------------	
/*** find a font by the name it was registered with
 *
 * @param name
 * @return the font with given name, or null when none was registered
 */
    public static Font2 findByName(String name) {
        // Returns null for an unknown name. Hashtable.get throws NullPointerException for a null
        // name.
        return (Font2) registry.get(name);

    }

/*** indicates whether exists system support for anti aliasing
 *
 * @return true when anti aliasing is supported
 */
    public static boolean isAntialiasSupported() {
        // Always false here, so callers should not rely on anti aliasing.
        return false;
    }

/*** indicates whether the system allows underlining of text
 *
 * @return true if underlined is supported, false otherwise
 */
    public static boolean isUnderlineSupported() {
        // Always false, so underlined text must be drawn another way or not at all.
        return false;
    }

/** Loading a font from a stream is not supported.
 *
 * @param fontStream a stream holding the font
 * @return never returns normally
 * @throws IOException always
 */
    public static Font2 loadFont(InputStream fontStream) throws IOException {
        throw new IOException("Unsupported operation");
    }


/*** Returns a new Font
 *
 * @param face font resource source
 * @return the resulting new font object.
 */
    public static Font2 createFont(String face) {
        return new NativeFont(null);
    }

    public void setStyle(byte style) {
    }

    //	----------------	public	class	----------------
/*** create a bitmap font and register it under the given name.
 *
 * @param name
 * @param strip
 * @param cutOffsets
 * @param widths
 * @param charset
 */
    public static Font2 registerFont(String name, Bitmap strip, int[] cutOffsets, int[] widths, String charset) {
        Font2 toReturn = new BitmapFont(strip, cutOffsets, widths, charset);
        registry.put(name, toReturn);
        return toReturn;
    }

/*** create a new font implementation.
 *
 * @param face
 * @param style
 * @param size
 * @return
 */

    public static Font2 createFontFromParams(int face, int style, int size) {

        return new NativeFont(face, style, size);
    }

    //	----------------	public	interface	----------------
/*** for each char add the individual width.
 *
 * @param str
 * @param offset
 * @param length
 * @return
 */

    public int charsWidth(char str[], int offset, int length) {
        // Width is the plain sum of per-character advances, with no pair adjustment. For example,
        // "ab" measures charWidth('a') + charWidth('b'). Reads str[offset] through str[offset +
        // length - 1].
        int acum = 0;
        for (int c = 0; c < length; c++) {
            acum += charWidth(str[c + offset]);
        }
        return acum;
    }

/**
 *
 * @param text
 * @param offset
 * @param n
 * @return the pixel width of the n chars of text from offset when drawn using this instance
 */
    public int measureString(String text, int offset, int n) {
        final char[] chars = text.toCharArray();
        return charsWidth(chars, offset, n);
    }

/*** get the amount of pixels a given string will take
 *
 * @param text
 * @return pixels it will take to draw the given text
 */
    public int stringWidth(String text) {
        // Null or empty text measures 0 without converting to a char array.
        if (null == text || 0 == text.length()) {
            return 0;
        }
        return measureString(text, 0, text.length());
    }

/*** Get the amount of pixels this char will take in width
 *
 * @param ch character to test width in pixels
 * @return pixels to advance the cursor
 */
    public abstract int charWidth(char ch);

    public abstract int getHeight();

/** draws a single character
 *
 * @param g
 * @param ch
 * @param x
 * @param y
 */
    abstract void drawChar(Graphics2 g, char ch, int x, int y);


    //	----------------	default	getter	----------------
/*** returns the default font
 *
 * @return the default font
 */
    public static Font2 getDefaultFont() {
        // On first use, this falls back to NativeFont.EMPTY when nothing was set.
        if (null == defaultFont) {
            defaultFont = NativeFont.EMPTY;
        }
        return defaultFont;
    }

/*** set the given font as default, null is ignored.
 *
 * @param defaultFont
 */
    public static void setDefaultFont(Font2 defaultFont) {
        // Null is ignored, so this setter can never make getDefaultFont return null.
        if (null != defaultFont) {
            Font2.defaultFont = defaultFont;
        }
    }

    void drawChars(Graphics2 g, char[] chars, int offset, int length, int x, int y) {
        char symbol;
        for (int c = 0; c < length; c++) {
            symbol = chars[c + offset];
            drawChar(g, symbol, x, y);
            // Advancing x by each character's width keeps the glyphs from overlapping.
            x += charWidth(symbol);
        }
    }

}
