/*
 * Font2 that holds a platform font handle. It answers every width and height query by passing that
 * handle to the AppContext implementation, which it fetches fresh on each call.
 */
package unnamed;

final class NativeFont extends Font2 {

    /**
     * face, style and size go straight to createFont.
     */
    public NativeFont(int face, int style, int size) {
        this.handle = AppContext.getInstance().getImpl().createFont(face, style, size);
    }

    /**
     * Wraps an existing handle as given; EMPTY uses null.
     */
    public NativeFont(Object handle) {
        this.handle = handle;
    }

    final void drawChar(Graphics2 graphics, char c, int x, int y) {
    }

    final void drawChars(Graphics2 graphics, char[] data, int begin, int len, int x, int y) {
    }

    public final int charWidth(char chr) {
        return AppContext.getInstance().getImpl().charWidth(handle, chr);
    }

    public final int charsWidth(char[] data, int begin, int len) {
        return AppContext.getInstance().getImpl().charsWidth(handle, data, begin, len);
    }

    public final int measureString(String text, int begin, int len) {
        // Measures text.substring(begin, begin+len). For example, begin 2 and len 3 measure
        // characters 2 to 4, and a range past the end throws.
        return AppContext.getInstance().getImpl().stringWidth(handle, text.substring(begin, begin + len));
    }

    public final int stringWidth(String text) {
        return AppContext.getInstance().getImpl().stringWidth(handle, text);
    }

    public final int getHeight() {
        return AppContext.getInstance().getImpl().getHeight(handle);
    }

    final Object getHandle() {
        return handle;
    }

    /**
     * Shared instance around a null handle.
     */
    static Font2 EMPTY = new NativeFont(null);
    private Object handle;
}
