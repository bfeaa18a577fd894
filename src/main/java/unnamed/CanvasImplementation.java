package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The device side of the toolkit: owns the full-screen GameScreen, passes its callbacks to the UI
 * thread of AppContext, paints the current screen into it, and measures native fonts.
 */
final class CanvasImplementation {
    static final int KEY_PRESSED = 1;
    static final int KEY_RELEASED = 2;
    static final int POINTER_PRESSED = 3;
    static final int POINTER_RELEASED = 4;
    static final int SIZE_CHANGED = 6;

    private final GameScreen canvas;
    private Graphics2 graphics;

    CanvasImplementation() {
        this.canvas = new GameScreen(this);
        this.canvas.setFullScreenMode(true);
    }

    final GameScreen getCanvas() {
        return this.canvas;
    }

    static void dispatchKeyPressed(CanvasImplementation impl, int keyCode) {
        AppContext.getInstance().postEvent(KEY_PRESSED, keyCode, 0);
    }

    static void dispatchKeyReleased(CanvasImplementation impl, int keyCode) {
        AppContext.getInstance().postEvent(KEY_RELEASED, keyCode, 0);
    }

    static void dispatchPointerPressed(CanvasImplementation impl, int x, int y) {
        AppContext.getInstance().postEvent(POINTER_PRESSED, x, y);
    }

    static void dispatchPointerReleased(CanvasImplementation impl, int x, int y) {
        AppContext.getInstance().postEvent(POINTER_RELEASED, x, y);
    }

    static void dispatchPointerDragged(CanvasImplementation impl, int x, int y) {
    }

    static void dispatchSizeChanged(CanvasImplementation impl, int width, int height) {
        AppContext.getInstance().postEvent(SIZE_CHANGED, width, height);
    }

    static void dispatchShowNotify(CanvasImplementation impl) {
        AppContext.getInstance().repaint();
    }

    static void dispatchHideNotify(CanvasImplementation impl) {
    }

    final int getWidth() {
        return this.canvas.getWidth();
    }

    final int getHeight() {
        return this.canvas.getHeight();
    }

    final int getGameAction(int keyCode) {
        try {
            return this.canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Paints the component over the whole canvas and shows it.
     */
    final void paint(Component screen) {
        if (this.graphics == null) {
            this.graphics = new Graphics2(this.canvas.getGraphics());
        }
        // Each frame starts at the origin: a frame painted while another thread laid the form out
        // can leave a translation behind in the kept graphics, which would shift every later frame.
        this.graphics.translate(-this.graphics.getTranslateX(), -this.graphics.getTranslateY());
        this.graphics.setClip(0, 0, getWidth(), getHeight());
        this.graphics.setColor(0xffffff);
        this.graphics.fillRect(0, 0, getWidth(), getHeight());
        screen.paintInternal(this.graphics);
        this.canvas.flushGraphics();
    }

    // ---------------------------------------------------------------- native fonts

    /**
     * A MIDP font; the arguments are a Font face, style and size.
     */
    final Object createFont(int face, int style, int size) {
        return Font.getFont(face, style, size);
    }

    /**
     * The font behind a NativeFont handle; null is the device's default font.
     */
    static Font nativeFont(Object handle) {
        return handle == null ? Font.getDefaultFont() : (Font) handle;
    }

    final int charWidth(Object handle, char c) {
        return nativeFont(handle).charWidth(c);
    }

    final int charsWidth(Object handle, char[] chars, int offset, int length) {
        return nativeFont(handle).charsWidth(chars, offset, length);
    }

    final int stringWidth(Object handle, String text) {
        return nativeFont(handle).stringWidth(text);
    }

    final int getHeight(Object handle) {
        return nativeFont(handle).getHeight();
    }
}
