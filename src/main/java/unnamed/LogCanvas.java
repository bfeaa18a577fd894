package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Special canvas for displaying text log.
 */
public final class   LogCanvas extends  GameCanvas {

    /**
     * The highest line level that is still shown.
     */
    private int minLevel = 2;
    /**
     * The first line visible in log.
     */
    private int scrollOffset;
    /**
     * True if canvas displays scroll marker and follows the end of the log.
     */
    private boolean markerVisible;
    /**
     * True if the pound key should clear console.
     */
    private boolean clearEnabled = true;
    /**
     * True if key 1 should jump to first line.
     */
    private boolean topEnabled = true;
    /**
     * True if the star key should change the level mask.
     */
    private boolean cycleEnabled = true;
    /**
     * Flag that is never read.
     */
    private boolean debugFlag = false;
    /**
     * The font used for drawing log.
     */
    private Font font;

    /**
     * The buffer also serves as the lock that addLine and handleKey share.
     */
    private LogBuffer log;

    /**
     * The visibility flag. "True" when log is visible to user.
     */
    private boolean visible;

    /**
     * Creates a new canvas with default internal buffer sizes.
     */
    public LogCanvas() {
        this(100, 1000);
    }

    /**
     * Creates a new Log canvas. The given sizes are not used; the buffer
     * always holds 100 by 1000.
     *
     * @param itemSize The size of data buffer.
     * @param units The number of lines.
     */
    private LogCanvas(int itemSize, int units) {
        // Key events are not suppressed, so keyPressed and keyRepeated still reach handleKey.
        super(false);
        // The font is taken once from the canvas graphics. While it is null, visibleRows reports
        // 0.
        font = getGraphics().getFont();
        log = new LogBuffer(100, 1000);
        scrollOffset = 0;
        // The canvas starts by following the end of the log, with the marker shown.
        setScrollState(true, 0);
    }

    /**
     * Draws all visible lines.
     */
    public final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        // painting text
        int fontHeight = font.getHeight();
        int y = 3;
        int x = 2;
        final int flags = Graphics.TOP | Graphics.LEFT;
        int w = getWidth();
        int h = getHeight();
        for (int i = scrollOffset; i < log.size(); i++) {
            String text = (log.get(i) == null) ? null : log.get(i).text;
            if (log.get(i) != null) {
                g.setColor(log.get(i).color);
            }
            int level = (log.get(i) == null) ? 0 : log.get(i).level;
            // A line is shown only when its level is at most minLevel. At 2 every line shows; at 0
            // only level-0 lines show.
            if (text != null && minLevel >= level) {
                g.drawString(text, x, y, flags);
                y += fontHeight;
                // Drawing stops before a line would cross the bottom edge, so no partial line is
                // drawn.
                if (y > h - fontHeight) {
                    break;
                }
            }
        }

        // Paint a small square marker in right upper corner of canvas
        if (markerVisible) {
            g.setColor(ColorUtil.packColor(70, 70));
            g.fillRect(w - 10, 3, 5, 5);
            g.setColor(ColorUtil.packColor(40, 40));
            g.drawRect(w - 10, 3, 5, 5);
        }
    }

    @Override
    public final String toString() {
        // Segments are joined with no separator between them.
        String result = "";
        for (int i = 0; i < log.size(); i++) {
            result += log.get(i).text;
        }
        return result;
    }

    /**
     * Handles visibility event
     */
    protected final void showNotify() {
        visible = true;
    }

    /**
     * Handles visibility event
     */
    protected final void hideNotify() {
        visible = false;
    }

    /**
     * Adds new line to the log, wrapped to the canvas width.
     *
     * @param logLine The line to add.
     * @param logLevel The level of the line (0, 1 or 2).
     */
    public final void addLine(String logLine, int logLevel) {
        // Levels outside 0–2 are drawn in black.
        int color = 0;

        switch (logLevel) {
            case 0:
                color = 0xFF0000;
                break;
            case 1:
                color = 0x0000FF;
                break;
            case 2:
                color = 0;
                break;
            default:
                break;
        }
        //Ensures exclusive access to log members
        synchronized (log) {
            // With x starting at 2, this leaves a right margin.
            int maxWidth = getWidth() - 8;
            int position = 0;
            int prev = 0;
            int width = 0;
            do {
                while (position < logLine.length()) {
                    char c = logLine.charAt(position);
                    width += font.charWidth(c);
                    // A character is kept only while the running width stays below maxWidth. The
                    // one that crosses starts the next segment. For example, with maxWidth 100 and
                    // characters 30 wide, each segment holds 3 characters.
                    if (width < maxWidth) {
                        position++;
                    } else {
                        break;
                    }
                }
                if (position < logLine.length()) {
                    log.add(logLine.substring(prev, position),
                            color, false, logLevel);
                } else {
                    // Only the final segment of a line is added with true. An empty line still
                    // adds one empty segment, because the loop body runs once.
                    log.add(logLine.substring(prev), color, true, logLevel);
                }
                width = 0;
                prev = position;
            } while (position < logLine.length());
            // Auto scroll to end
            if (markerVisible) {
                // When following the end, the last rows fill the screen. The offset is clamped at
                // 0 when the log is shorter than a screen.
                scrollOffset = Math.max(log.size() - visibleRows(), 0);
            }

            if (visible) {
                repaint();
            }
        }
    }

    private int visibleRows() {
        int fontHeight = 0;
        int offset = 0;
        if (font != null) {
            fontHeight = font.getHeight();
            int h = getHeight();
            // This counts only whole rows that fit.
            offset = h / fontHeight;
        }
        return offset;
    }

    protected final void keyReleased(int keyCode) {
        // Does nothing
    }

    protected final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    protected final void keyRepeated(int keyCode) {
        handleKey(keyCode);
    }

    private void handleKey(int keyCode) {
        synchronized (log) {
            int act = getGameAction(keyCode);
            // This is the largest offset that still fills the screen with lines.
            int max = Math.max(log.size() - visibleRows(), 0);
            switch (act) {
                case UP:
                    setScrollState(false, Math.max(scrollOffset - 1, 0));
                    break;

                case DOWN:
                    setScrollState(false, Math.min(max, scrollOffset + 1));
                    break;

                case LEFT:
                    setScrollState(false, Math.max(scrollOffset - visibleRows(), 0));
                    break;

                case RIGHT:
                    setScrollState(false, Math.min(max, scrollOffset + visibleRows()));
                    break;
            }

            // Raw key codes are checked after the game-action switch, so a key mapped to both runs
            // both actions.
            if (keyCode == KEY_NUM9) {
                // Toggle following the end of the log
                setScrollState(!markerVisible, max);
            } else if (clearEnabled && keyCode == KEY_POUND) {
                clear();
                repaint();
            } else if (topEnabled && keyCode == KEY_NUM1) {
                // Jump to the first line
                scrollOffset = 0;
                repaint();
            } else if (cycleEnabled && keyCode == KEY_STAR) {
                // The level cycles 2 → 0 → 1 → 2.
                minLevel = (minLevel + 1) % 3;
                repaint();
            }
        }
    }

    /**
     * Clears the log displayed by console canvas.
     */
    public final void clear() {
        // Following the end is left unchanged.
        log.clear();
        scrollOffset = 0;
    }

    /**
     * Sets new scroll offset
     * @param showMarker true if marker is visible
     * @param pos the offset
     */
    private void setScrollState(boolean showMarker,
                                int pos) {
        markerVisible = showMarker;
        scrollOffset = pos;
        repaint();
    }
}
