package unnamed;

/**
 * Lays children one after another along an axis: 1 in a row from the left, each at its preferred
 * width (at most the room left) and the full height; 2 in a column from the top, each at its
 * preferred height and the full width (a scrolling child of a column that does not scroll at most
 * the room left). Hidden children take no room.
 */
public final class FlowLayout extends Layout {
    private final int axis;

    public FlowLayout(int axis) {
        this.axis = axis;
    }

    final void layoutPanel(Panel panel, int width, int height) {
        int pos = 0;
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Component c = panel.getComponentAt(i);
            if (!c.isVisible()) {
                continue;
            }
            if (this.axis == 1) {
                // A child of a row gets no more than the room left in it.
                int w = Math.max(0, Math.min(prefW(c), width - pos));
                place(c, pos, 0, w, height);
                pos += w;
            } else {
                int h = prefH(c);
                // In a column that does not scroll, a scrolling child gets no more than the room
                // left, and scrolls its own content there.
                if (c.isScrollable() && !panel.isScrollable()) {
                    h = Math.max(0, Math.min(h, height - pos));
                }
                place(c, 0, pos, width, h);
                pos += h;
            }
        }
    }

    final Size getPreferredSize(Panel panel) {
        int along = 0;
        int across = 0;
        for (int i = 0; i < panel.getComponentCount(); i++) {
            Component c = panel.getComponentAt(i);
            if (!c.isVisible()) {
                continue;
            }
            if (this.axis == 1) {
                along += prefW(c);
                across = Math.max(across, prefH(c));
            } else {
                along += prefH(c);
                across = Math.max(across, prefW(c));
            }
        }
        return this.axis == 1 ? new Size(along, across) : new Size(across, along);
    }
}
