/*
 * Mirrors style property changes between two Style objects. A change reported for target is copied
 * to alternate, and a change from any other style is copied to target. fgColor, bgColor and any
 * unlisted names are not copied. While a copy runs, busy makes further calls return at once, so a
 * notification raised by dest's own setter is not copied back.
 */
package unnamed;

final class StyleChangeListener implements StyleListener {

    StyleChangeListener(Style target, Style alternate) {
        busy = false;
        this.target = target;
        this.alternate = alternate;
    }

    public final void styleChanged(String name, Style source) {
        if (name.equals("fgColor")) {
            return;
        }
        if (name.equals("bgColor")) {
            return;
        }
        {
            if (busy) {
                return;
            }
            busy = true;
            {
                Style dest = target;
                if (source == target) {
                    dest = alternate;
                }
                // Each setter's second argument is true when source's flag bit for that property
                // is clear: bgImage 0x20, border 0x400, font 0x10, margin 0x200, padding 0x100 and
                // transparency 0x80.
                if (name.equals("bgImage")) {
                    dest.setBgImage(source.getBgImage(), (Style.getFlags(source) & 0x20) == 0);
                } else if (name.equals("border")) {
                    dest.setBorder(source.getBorder(), (Style.getFlags(source) & 0x400) == 0);
                } else if (name.equals("font")) {
                    dest.setFont(source.getFont(), (Style.getFlags(source) & 0x10) == 0);
                } else if (name.equals("margin")) {
                    boolean flag = (Style.getFlags(source) & 0x200) == 0;
                    // All four sides are copied in the order 0, 2, 1, 3, all with the same flag.
                    dest.setMarginAt(0, source.getMargin(0), flag);
                    dest.setMarginAt(2, source.getMargin(2), flag);
                    dest.setMarginAt(1, source.getMargin(1), flag);
                    dest.setMarginAt(3, source.getMargin(3), flag);
                } else if (name.equals("padding")) {
                    boolean flag = (Style.getFlags(source) & 0x100) == 0;
                    dest.setPaddingAt(0, source.getPadding(0), flag);
                    dest.setPaddingAt(2, source.getPadding(2), flag);
                    dest.setPaddingAt(1, source.getPadding(1), flag);
                    dest.setPaddingAt(3, source.getPadding(3), flag);
                } else if (name.equals("transparency")) {
                    // Keeps only the low byte, so a value of 300 becomes 44.
                    dest.setTransparency(source.getTransparency() & 0xff, (Style.getFlags(source) & 0x80) == 0);
                }
            }
            busy = false;
            return;
        }
    }

    private final Style target;
    private final Style alternate;
    private boolean busy;
}
