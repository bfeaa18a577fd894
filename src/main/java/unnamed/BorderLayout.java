package unnamed;

import java.util.Hashtable;

/**
 * Five regions: "North" and "South" take the full width at their preferred heights, "West" and
 * "East" their preferred widths in the height left between them, and "Center" the rest. A child
 * added without a region goes to "Center", and a child added to a taken region takes the place of
 * the one before, which leaves the panel. Hidden children take no room.
 */
public final class BorderLayout extends Layout {
    private final Hashtable regions = new Hashtable();

    final void addConstraint(Component child, String constraint) {
        removeConstraint(child);
        String region = constraint == null ? "Center" : constraint;
        Component before = (Component) this.regions.get(region);
        if (before != null && before.getParent() == child.getParent()) {
            before.getParent().remove(before);
        }
        this.regions.put(region, child);
    }

    final void removeConstraint(Component child) {
        String[] names = {"North", "South", "East", "West", "Center"};
        for (int i = 0; i < names.length; i++) {
            if (this.regions.get(names[i]) == child) {
                this.regions.remove(names[i]);
            }
        }
    }

    private Component get(Panel panel, String region) {
        Component c = (Component) this.regions.get(region);
        return c != null && c.getParent() == panel && c.isVisible() ? c : null;
    }

    final void layoutPanel(Panel panel, int width, int height) {
        int top = 0;
        int bottom = height;
        int left = 0;
        int right = width;
        Component c;
        if ((c = get(panel, "North")) != null) {
            int h = Math.min(prefH(c), height);
            place(c, 0, 0, width, h);
            top = h;
        }
        if ((c = get(panel, "South")) != null) {
            int h = Math.min(prefH(c), bottom - top);
            place(c, 0, bottom - h, width, h);
            bottom -= h;
        }
        if ((c = get(panel, "West")) != null) {
            int w = Math.min(prefW(c), width);
            place(c, 0, top, w, bottom - top);
            left = w;
        }
        if ((c = get(panel, "East")) != null) {
            int w = Math.min(prefW(c), right - left);
            place(c, right - w, top, w, bottom - top);
            right -= w;
        }
        if ((c = get(panel, "Center")) != null) {
            place(c, left, top, right - left, bottom - top);
        }
    }

    final Size getPreferredSize(Panel panel) {
        int w = 0;
        int h = 0;
        Component c;
        if ((c = get(panel, "West")) != null) {
            w += prefW(c);
            h = prefH(c);
        }
        if ((c = get(panel, "East")) != null) {
            w += prefW(c);
            h = Math.max(h, prefH(c));
        }
        if ((c = get(panel, "Center")) != null) {
            w += prefW(c);
            h = Math.max(h, prefH(c));
        }
        if ((c = get(panel, "North")) != null) {
            w = Math.max(w, prefW(c));
            h += prefH(c);
        }
        if ((c = get(panel, "South")) != null) {
            w = Math.max(w, prefW(c));
            h += prefH(c);
        }
        return new Size(w, h);
    }
}
