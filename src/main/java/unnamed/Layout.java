package unnamed;

/**
 * Places the children of a Panel inside its padding, each child at its preferred size as far as
 * the layout's rules allow, with the child's margins around it.
 */
public abstract class Layout {

    abstract void layoutPanel(Panel panel, int width, int height);

    abstract Size getPreferredSize(Panel panel);

    /**
     * The constraint a child was added with, e.g. "North"; only BorderLayout uses it.
     */
    void addConstraint(Component child, String constraint) {
    }

    void removeConstraint(Component child) {
    }

    static int marginW(Component c) {
        Style s = c.getStyle();
        return s.getMargin(3) + s.getMargin(2);
    }

    static int marginH(Component c) {
        Style s = c.getStyle();
        return s.getMargin(0) + s.getMargin(1);
    }

    /**
     * Puts the child in the cell at x, y of width w and height h, inside its margins.
     */
    static void place(Component c, int x, int y, int w, int h) {
        Style s = c.getStyle();
        c.setX(x + s.getMargin(3));
        c.setY(y + s.getMargin(0));
        c.setWidth(Math.max(0, w - marginW(c)));
        c.setHeight(Math.max(0, h - marginH(c)));
    }

    static int prefW(Component c) {
        return c.getPreferredSize().getWidth() + marginW(c);
    }

    static int prefH(Component c) {
        return c.getPreferredSize().getHeight() + marginH(c);
    }
}
