package unnamed;

/**
 * Abstract renderer responsible for painting various UI scroll
 * bars and components.
 */
public abstract class LookAndFeel {
    /**
     * Delay value
     */
    private long delay = 50L;

    /**
     * ARGB tint color (0x77000000)
     */
    private int tintColor = 0x77000000;

    /**
     * Foreground color used for disabled components (0xCCCCCC)
     */
    private int borderColor = 0x00CCCCCC;

    /**
     * Enabled flag
     */
    private boolean enabled = true;

    /**
     * Threshold value
     */
    private int threshold = 150;

    /**
     * Bitmap slots
     */
    private Bitmap[] frames = new Bitmap[3];

    /**
     * Refresh UI resources for a component
     * @param component the target component
     */
    public void refresh(Component component) {
        // Default implementation does nothing
    }

    /**
     * Paints a button component.
     *
     * @param g the graphics context
     * @param button the button to paint
     */
    public abstract void paint(Graphics2 g, Button button);

    /**
     * Paints a checkbox component.
     *
     * @param g the graphics context
     * @param checkbox the checkbox to paint
     */
    public abstract void paint(Graphics2 g, CheckBoxItem checkbox);

    /**
     * Paints a combobox (choice) component.
     *
     * @param g the graphics context
     * @param comboBox the combobox to paint
     */
    public abstract void paint(Graphics2 g, ComboBox comboBox);

    /**
     * Paints a label component.
     *
     * @param g the graphics context
     * @param label the label to paint
     */
    public abstract void paint(Graphics2 g, Label label);

    /**
     * Paints a radio button component.
     *
     * @param g the graphics context
     * @param radioButton the radio button to paint
     */
    public abstract void paint(Graphics2 g, RadioButton radioButton);

    /**
     * Paints a text input component.
     *
     * @param g the graphics context
     * @param textInput the text input to paint
     */
    public abstract void paint(Graphics2 g, BaseTextField textInput);

    /**
     * Paints a smart input
     *
     * @param g the graphics context
     * @param smartInput the smart input component
     */
    public abstract void paint(Graphics2 g, T9TextField smartInput);

    /**
     * Paints the focused state of a smart input component.
     *
     * @param g the graphics context
     * @param smartInput the smart input
     */
    public abstract void paintFocused(Graphics2 g, T9TextField smartInput);

    /**
     * Measures the size of a button component.
     *
     * @param button the button to measure
     * @return the size of the button
     */
    public abstract Size measure(Button button);

    /**
     * Measures the size of a checkbox component.
     *
     * @param checkbox the checkbox to measure
     * @return the size of the checkbox
     */
    public abstract Size measure(CheckBoxItem checkbox);

    /**
     * Measures the size of a label component.
     *
     * @param label the label to measure
     * @return the size of the label
     */
    public abstract Size measure(Label label);

    /**
     * Measures the size of a container.
     *
     * @param container the container to measure
     * @return the size of the container
     */
    public abstract Size measure(ItemList container);

    /**
     * Measures the size of a radio button component.
     *
     * @param radioButton the radio button to measure
     * @return the size of the radio button
     */
    public abstract Size measure(RadioButton radioButton);

    /**
     * Measures the size of a text input component.
     *
     * @param input the text input to measure
     * @param compact whether to use compact style
     * @return the size of the text input
     */
    public abstract Size measure(BaseTextField input, boolean compact);

    /**
     * Measures the size of a smart input component.
     *
     * @param smartInput the smart input to measure
     * @return the size of the smart input
     */
    public abstract Size measure(T9TextField smartInput);

    /**
     * Measures the size of a combobox (choice) component.
     *
     * @param comboBox the combobox to measure
     * @return the size of the combobox
     */
    public abstract Size measure(ComboBox comboBox);

    /**
     * Paints a scroll bar for a scrollable component
     * @param g graphics context
     * @param scrollable the scrollable component
     * @param scrollOffset current scroll position (0.0-1.0)
     * @param extentRatio size ratio for the scrollbar (0.0-1.0)
     */
    public final void paintScrollBar(Graphics2 g, Component scrollable, float scrollOffset, float extentRatio) {
        // Get component coordinates
        int x = scrollable.getX() + scrollable.getWidth() - getScrollBarWidth();
        // The bar sits flush against the right edge of the component and spans its full height
        // before margins are applied.
        int y = scrollable.getY();
        int h = scrollable.getHeight();

        Style trackStyle = StyleManager.getInstance().getStyle("Scroll");
        Style thumbStyle = StyleManager.getInstance().getStyle("ScrollThumb");

        // Paint track background
        g.setColor(trackStyle.getFgColor());
        // The width is the Scroll style's left and right margins plus paddings. After the margins
        // are removed below, only the paddings remain. For example, margins 1 and 2 with paddings
        // 3 and 4 give a width of 10, an x of right edge − 9 and a w of 7.
        int w = getScrollBarWidth();
        // Style indexes its sides top 0, bottom 1, right 2, left 3
        int marginLeft = trackStyle.getMargin(3);
        int marginTop = trackStyle.getMargin(0);
        x += marginLeft;
        w -= marginLeft + trackStyle.getMargin(2);
        y += marginTop;
        h -= marginTop + trackStyle.getMargin(1);

        if (trackStyle.getBgImage() != null) {
            // When the style has a background image, it replaces both the transparent fill and the
            // rounded track.
            drawTiled(g, trackStyle, x, y, w, h);
        } else {
            g.fillTranslucentRect(x, y, w, h, trackStyle.getTransparency());
            g.setColor(trackStyle.getBgColor());
            // The rounded track is inset one pixel at the top and bottom, with a corner arc of 10.
            g.fillRoundRect(x, y + 1, w, h - 2, 10, 10);
        }

        // Recalculate thumb position with adjusted dimensions
        marginLeft = thumbStyle.getMargin(3);
        // The thumb margins are applied inside the track area that the track margins have already
        // shrunk.
        marginTop = thumbStyle.getMargin(0);
        x += marginLeft;
        w -= marginLeft + thumbStyle.getMargin(2);
        y += marginTop;
        h -= marginTop + thumbStyle.getMargin(1);

        // Calculate thumb position and height from the same area height
        int thumbOffset = (int) (h * scrollOffset);
        // The offset must be taken from the full area height before h is replaced by the thumb
        // height. For example, h = 200, scrollOffset 0.25 and extentRatio 0.5 give a thumb 100
        // high starting 50 pixels down.
        h = (int) (h * extentRatio);
        y = y + thumbOffset;

        // Draw thumb
        if (thumbStyle.getBgImage() != null) {
            drawTiled(g, thumbStyle, x, y, w, h);
        } else {
            g.setColor(thumbStyle.getFgColor());
            g.fillRoundRect(x, y, w, h, 10, 10);
        }
    }

    /**
     * Draws the style's background image scaled or tiled over the area.
     */
    private static void drawTiled(Graphics2 g, Style s, int x, int y, int w, int h) {
        // A zero width or height draws nothing.
        if (w != 0 && h != 0) {
            Bitmap img = s.getBgImage();
            if (img != null) {
                if (s.isBgTypeImage()) {
                    // The image is rescaled only when its size differs from the target area.
                    if (img.getWidth() != w || img.getHeight() != h) {
                        img = img.scale(w, h);
                    }
                    g.drawImage(img, x, y);
                } else {
                    int imgW = img.getWidth();
                    int imgH = img.getHeight();
                    int posX = 0;
                    // Tiles start at the top-left corner. The last column and row may extend past
                    // w and h, because no clip is set here.
                    for (; posX < w; posX += imgW) {
                        for (int posY = 0; posY < h; posY += imgH) {
                            g.drawImage(img, x + posX, y + posY);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the font and foreground color of a component on the graphics
     * @param g graphics context
     * @param component the component to paint
     */
    public final void paintBackground(Graphics2 g, Component component) {
        Style style = component.getStyle();
        g.setFont(style.getFont());
        // Disabled components use borderColor instead of the style's foreground color.
        if(component.isEnabled())
        {
            g.setColor(style.getFgColor());
        }
        else
        {
            g.setColor(borderColor);
        }
    }

    /**
     * Gets the width of a scrollbar
     * @return the scrollbar width in pixels
     */
    public static int getScrollBarWidth() {
        Style scrollBarStyle = StyleManager.getInstance().getStyle("Scroll");
        // This is horizontal space only, so it ignores the top and bottom sides.
        return (scrollBarStyle.getMargin(3) + scrollBarStyle.getMargin(2)
                + scrollBarStyle.getPadding(3) + scrollBarStyle.getPadding(2));
    }

    /**
     * Gets the height of a scrollbar
     * @return the scrollbar height in pixels
     */
    public static int getScrollBarHeight() {
        Style scrollBarStyle = StyleManager.getInstance().getStyle("Scroll");
        // This is vertical space only: the top and bottom margins plus paddings.
        return (scrollBarStyle.getMargin(0) + scrollBarStyle.getMargin(1)
                + scrollBarStyle.getPadding(0) + scrollBarStyle.getPadding(1));
    }

    /**
     * Returns the ARGB tint color
     * @return ARGB color value
     */
    public final int getTintColor() {
        return tintColor;
    }

    /**
     * Returns the enabled flag
     * @return true if enabled, false otherwise
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets the threshold.
     *
     * @return value of threshold
     */
    public final int getThreshold() {
        return threshold;
    }

    /**
     * Gets the frames.
     *
     * @return value of frames
     */
    public final Bitmap[] getFrames() {
        // This returns the internal array itself, so writes into it change the renderer's slots.
        return frames;
    }

    /**
     * Gets the delay.
     *
     * @return value of delay
     */
    public final long getDelay() {
        return delay;
    }
}
