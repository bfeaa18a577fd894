/*
 * Paints and measures widgets inside their style padding, read as index 3 left, 2 right, 0 top and
 * 1 bottom. Labels, buttons, check boxes and radio buttons all go through paintContent, which lays
 * out an optional indicator slot, the icon and the text. It returns the slot's x so the check box
 * and radio painters can draw their mark there. Every painter places content horizontally through
 * alignedX. The measure methods add the same padding as the painters, so a measured size matches
 * what is drawn.
 */
package unnamed;

/**
 * The look-and-feel: paints and measures labels, buttons, check boxes, radio buttons, combo
 * boxes, text fields and lists from their styles, in the system fonts.
 */
public final class DefaultLookAndFeel extends LookAndFeel {

    public final void paint(Graphics2 g, Label label) {
        paintContent(g, label, label.getIcon(), 0);
    }

    public final void paint(Graphics2 g, Button button) {
        paintContent(g, button, button.getScaledIcon(), 0);
    }

    public final void paint(Graphics2 g, CheckBoxItem checkBox) {
        int size = checkBox.getIndicatorWidth();
        // The indicator slot is size plus the gap wide and sits before the icon and text. x is the
        // slot's left edge.
        int x = paintContent(g, checkBox, checkBox.getIcon(), size + checkBox.getIndicatorGap());
        // Centres the indicator vertically. For example, height 20 and size 10 put it 5 pixels
        // below the top.
        int y = checkBox.getY() + (checkBox.getHeight() - size) / 2;
        g.drawRect(x, y, size - 1, size - 1);
        if (checkBox.isSelected()) {
            // The tick is two joined strokes. With size 12 they run from (2,6) to (5,9), then up
            // to (9,2), relative to the box.
            g.drawLine(x + 2, y + size / 2, x + size / 2 - 1, y + size - 3);
            g.drawLine(x + size / 2 - 1, y + size - 3, x + size - 3, y + 2);
        }
    }

    public final void paint(Graphics2 g, RadioButton radio) {
        int size = radio.getIndicatorWidth();
        int x = paintContent(g, radio, radio.getIcon(), size + radio.getIndicatorGap());
        int y = radio.getY() + (radio.getHeight() - size) / 2;
        // Arc width and height equal to the side make the outline a circle.
        g.drawRoundRect(x, y, size - 1, size - 1, size, size);
        if (radio.isSelected()) {
            // The selected dot is inset 3 pixels on every side, so size 12 gives a 6-pixel dot.
            g.fillRoundRect(x + 3, y + 3, size - 6, size - 6, size - 6, size - 6);
        }
    }

    /**
     * The selected item's text and a down arrow at the right.
     */
    public final void paint(Graphics2 g, ComboBox comboBox) {
        paintBackground(g, comboBox);
        Style s = comboBox.getStyle();
        Object item = comboBox.getSelectedItem();
        int h = g.getFont().getHeight();
        int x = comboBox.getX() + s.getPadding(3);
        int y = comboBox.getY() + (comboBox.getHeight() - h) / 2;
        g.drawString(item == null ? "" : item.toString(), x, y);
        // The arrow takes a square of side h just inside the right padding. measure(ComboBox)
        // reserves that same h of width.
        int ax = comboBox.getX() + comboBox.getWidth() - s.getPadding(2) - h;
        // Draws h/2 rows, each 2 pixels shorter and one lower, starting h/4 below the text top.
        // With h 16 there are 8 rows, 16 down to 2 pixels wide, forming a down triangle.
        for (int i = 0; i < h / 2; i++) {
            g.drawLine(ax + i, y + h / 4 + i, ax + h - 1 - i, y + h / 4 + i);
        }
    }

    public final void paint(Graphics2 g, BaseTextField field) {
        paintBackground(g, field);
        Style s = field.getStyle();
        String[] lines = field.getLines();
        int h = g.getFont().getHeight();
        // Lines stack from the top padding, one font height apart, each aligned on its own width.
        int y = field.getY() + s.getPadding(0);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            // With constraint 65536, each character is drawn as '*', so the masked line keeps its
            // length.
            if (field.getConstraint() == 65536) {
                StringBuffer stars = new StringBuffer();
                for (int j = 0; j < line.length(); j++) {
                    stars.append('*');
                }
                line = stars.toString();
            }
            g.drawString(line, alignedX(field, field.getAlignment(), g.getFont().stringWidth(line)), y);
            y += h;
        }
    }

    public final void paint(Graphics2 g, T9TextField field) {
        paint(g, (BaseTextField) field);
    }

    /**
     * The caret, unless hidden: a line before the character at getCaret() of the single-line
     * text.
     */
    public final void paintFocused(Graphics2 g, T9TextField field) {
        if (!field.isCursorVisible()) {
            return;
        }
        Style s = field.getStyle();
        String text = field.getText();
        // A negative caret means the end of the text, and a larger one is clamped to the length.
        int caret = field.getCaret() < 0 ? text.length() : Math.min(field.getCaret(), text.length());
        Font2 font = s.getFont();
        boolean hidden = field.getConstraint() == 65536;
        // Masked text is measured as star widths, matching how paint draws it, so the caret lands
        // between stars.
        int before = hidden ? font.charWidth('*') * caret : font.stringWidth(text.substring(0, caret));
        int all = hidden ? font.charWidth('*') * text.length() : font.stringWidth(text);
        // Aligns on the whole text width as paint does, then moves right by the width before the
        // caret.
        int x = alignedX(field, field.getAlignment(), all) + before;
        int y = field.getY() + s.getPadding(0);
        g.setColor(s.getFgColor());
        g.drawLine(x, y, x, y + font.getHeight() - 1);
    }

    public final Size measure(Label label) {
        return measureContent(label, label.getIcon(), 0);
    }

    public final Size measure(Button button) {
        return measureContent(button, button.getIcon(), 0);
    }

    public final Size measure(CheckBoxItem checkBox) {
        return measureContent(checkBox, checkBox.getIcon(), checkBox.getIndicatorWidth() + checkBox.getIndicatorGap());
    }

    public final Size measure(RadioButton radio) {
        return measureContent(radio, radio.getIcon(), radio.getIndicatorWidth() + radio.getIndicatorGap());
    }

    /**
     * The width of the widest row and the height of all rows, at most five.
     */
    public final Size measure(ItemList list) {
        Style s = list.getStyle();
        Size row = list.getElementSize(false);
        // Caps the height at five rows. An empty model gives a height of only the padding. For
        // example, 8 items of row height 20 give 100 plus padding.
        int rows = Math.min(5, list.getModel().size());
        return new Size(row.getWidth() + s.getPadding(3) + s.getPadding(2),
                row.getHeight() * rows + s.getPadding(0) + s.getPadding(1));
    }

    /**
     * Columns times the width of "W" by rows times the font height; compact measures one row.
     */
    public final Size measure(BaseTextField field, boolean compact) {
        Style s = field.getStyle();
        Font2 font = s.getFont();
        int lines = field.isGrowByContent() ? field.getLines().length : 0;
        // With grow-by-content the line count can exceed the set rows. For example, 3 rows and 5
        // lines give 5, and compact always gives 1.
        int rows = compact ? 1 : Math.max(1, Math.max(field.getRows(), lines));
        return new Size(font.charWidth('W') * field.getColumns() + s.getPadding(3) + s.getPadding(2),
                font.getHeight() * rows + s.getPadding(0) + s.getPadding(1));
    }

    public final Size measure(T9TextField field) {
        return measure(field, field.isSingleLine());
    }

    public final Size measure(ComboBox comboBox) {
        Style s = comboBox.getStyle();
        Font2 font = s.getFont();
        Object item = comboBox.getSelectedItem();
        // With no selected item, the width of "XXXXXXXX" is reserved. Adding the font height
        // leaves room for the arrow square.
        return new Size(font.stringWidth(item == null ? "XXXXXXXX" : item.toString()) + font.getHeight()
                + s.getPadding(3) + s.getPadding(2), font.getHeight() + s.getPadding(0) + s.getPadding(1));
    }

    /**
     * Icon and text side by side, after an indicator of the given width, aligned in the padding
     * and centred vertically. Returns the x of the indicator.
     */
    private int paintContent(Graphics2 g, Label label, Bitmap icon, int indicator) {
        paintBackground(g, label);
        Style s = label.getStyle();
        Font2 font = s.getFont();
        String text = label.getText();
        int textW = font.stringWidth(text);
        // The gap is only added when there are both an icon and text to separate.
        int gap = icon != null && text.length() > 0 ? label.getGap() : 0;
        int contentW = indicator + (icon == null ? 0 : icon.getWidth()) + gap + textW;
        int x = alignedX(label, label.getAlignment(), contentW);
        int indicatorX = x;
        x += indicator;
        if (icon != null) {
            g.drawImage(icon, x, label.getY() + (label.getHeight() - icon.getHeight()) / 2);
            x += icon.getWidth() + gap;
        }
        // Wrapped text starts at the top padding and ignores the ticker offset. Single-line text
        // is centred vertically and shifted left by the ticker offset.
        if (label.isWrap() && textW > label.getAvailableWidth()) {
            paintWrapped(g, label, text, x, font);
        } else if (text.length() > 0) {
            g.drawString(text, x - label.getTickerOffset(), label.getY() + (label.getHeight() - font.getHeight()) / 2);
        }
        return indicatorX;
    }

    /**
     * Breaks the text at spaces into lines that fit the label's width, from the top padding down.
     */
    private static void paintWrapped(Graphics2 g, Label label, String text, int x, Font2 font) {
        int y = label.getY() + label.getStyle().getPadding(0);
        int room = label.getAvailableWidth();
        while (text.length() > 0) {
            int end = text.length();
            // Backs off to the last space before end, or drops one character when there is none
            // past index 0. For example, "hello world" too wide for its room first tries end 5,
            // "hello".
            while (end > 0 && font.stringWidth(text.substring(0, end)) > room) {
                int space = text.lastIndexOf(' ', end - 1);
                end = space > 0 ? space : end - 1;
            }
            // At least one character is drawn per line, so a character wider than the room cannot
            // stall the loop.
            end = Math.max(1, end);
            g.drawString(text.substring(0, end), x, y);
            y += font.getHeight();
            // Trimming drops the space at the break, so the next line does not start with it.
            text = text.substring(end).trim();
        }
    }

    private static int alignedX(Component c, int alignment, int contentW) {
        Style s = c.getStyle();
        int left = c.getX() + s.getPadding(3);
        int room = c.getWidth() - s.getPadding(3) - s.getPadding(2);
        // Content wider than the inner room, or alignment 1, starts at the left padding.
        if (contentW >= room || alignment == 1) {
            return left;
        }
        // Alignment 3 is right-aligned and 4 centred; others go left. For example, room 100,
        // content 40 and alignment 4 give left + 30.
        return alignment == 3 ? left + room - contentW : alignment == 4 ? left + (room - contentW) / 2 : left;
    }

    private static Size measureContent(Label label, Bitmap icon, int indicator) {
        Style s = label.getStyle();
        Font2 font = s.getFont();
        String text = label.getText();
        int w = indicator + font.stringWidth(text);
        // Height is zero with neither text nor indicator. An icon can still raise it to its own
        // height.
        int h = text.length() > 0 || indicator > 0 ? font.getHeight() : 0;
        if (icon != null) {
            w += icon.getWidth() + (text.length() > 0 ? label.getGap() : 0);
            h = Math.max(h, icon.getHeight());
        }
        return new Size(w + s.getPadding(3) + s.getPadding(2), h + s.getPadding(0) + s.getPadding(1));
    }
}
