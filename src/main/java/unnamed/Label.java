package unnamed;

/**
 * Text and/or an icon, aligned left (1), right (3) or centred (4), painted and measured by the
 * look-and-feel. A ticker scrolls a text too wide for the label.
 */
public class Label extends Component {
    private String text = "";
    private Bitmap icon;
    private int alignment = 1;
    private boolean wrap;
    private boolean ticking;
    private long tickerDelay;
    private long lastTick;
    private int tickerOffset;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
        setFocusable(false);
    }

    public Label(Bitmap icon) {
        this("");
        this.icon = icon;
    }

    protected String getStyleName() {
        return "Label";
    }

    public final String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        this.tickerOffset = 0;
        invalidate();
        repaint();
    }

    public final Bitmap getIcon() {
        return this.icon;
    }

    public final void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
        repaint();
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    /**
     * With wrap on, a text wider than the label is painted on several lines, broken at spaces.
     */
    public final void setWrap(boolean wrap) {
        this.wrap = wrap;
        repaint();
    }

    final boolean isWrap() {
        return this.wrap;
    }

    /**
     * Scrolls the text one pixel every delay milliseconds while it is wider than the label.
     */
    public final void startTicker(long delay, boolean rightToLeft) {
        this.ticking = true;
        this.tickerDelay = delay;
        this.tickerOffset = 0;
        this.lastTick = System.currentTimeMillis();
    }

    public final void stopTicker() {
        this.ticking = false;
        this.tickerOffset = 0;
        repaint();
    }

    /**
     * Pixels the text is shifted left by the ticker.
     */
    final int getTickerOffset() {
        return this.tickerOffset;
    }

    public boolean animate() {
        if (!this.ticking || System.currentTimeMillis() - this.lastTick < this.tickerDelay) {
            return false;
        }
        this.lastTick = System.currentTimeMillis();
        int textWidth = getStyle().getFont().stringWidth(this.text);
        if (textWidth <= getAvailableWidth()) {
            return false;
        }
        // After the text has left the label it starts again from the right edge.
        this.tickerOffset = this.tickerOffset > textWidth ? -getAvailableWidth() : this.tickerOffset + 1;
        return true;
    }

    /**
     * Width left for the text inside the padding.
     */
    int getAvailableWidth() {
        Style s = getStyle();
        int w = getWidth() - s.getPadding(3) - s.getPadding(2);
        return this.icon == null ? w : w - this.icon.getWidth() - getGap();
    }

    /**
     * Space between the icon and the text.
     */
    final int getGap() {
        return 2;
    }

    /**
     * The left padding, where the text starts.
     */
    final int getPadding() {
        return getStyle().getPadding(3);
    }

    protected String describe() {
        return "text = " + this.text + ", alignment = " + this.alignment;
    }

    public String toString() {
        return getStyleName() + "[" + describe() + "]";
    }

    public void paint(Graphics2 g) {
        StyleManager.getInstance().getRenderer().paint(g, this);
    }

    protected Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }
}
