package unnamed;

import java.util.Vector;

/**
 * A component holding others, placed by its Layout. A panel without a parent is a focus root: it
 * keeps the focused component, moves the focus with the arrow keys and hands other keys to the
 * focused component. A scrollable panel lays its children out at their full preferred height and
 * scrolls so the focused one stays in view.
 */
public class Panel extends Component {
    private final Vector children = new Vector();
    private Layout layout;
    private boolean opaque = true;
    private int contentHeight;
    private Component focused;

    public Panel() {
        this(new FlowLayout(2));
    }

    public Panel(Layout layout) {
        this.layout = layout;
        setFocusable(false);
    }

    protected String getStyleName() {
        return "Container";
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        invalidate();
    }

    // ---------------------------------------------------------------- children

    public final void add(Component c) {
        add(this.children.size(), null, c);
    }

    public final void add(int index, Component c) {
        add(index, null, c);
    }

    /**
     * Adds with a layout constraint, e.g. BorderLayout's "North".
     */
    public void add(String constraint, Component c) {
        add(this.children.size(), constraint, c);
    }

    private void add(int index, String constraint, Component c) {
        if (c.getParent() != null) {
            c.getParent().remove(c);
        }
        this.children.insertElementAt(c, index);
        c.setParent(this);
        this.layout.addConstraint(c, constraint);
        invalidate();
        c.onEnter();
    }

    public void remove(Component c) {
        if (this.children.removeElement(c)) {
            this.layout.removeConstraint(c);
            Panel root = getFocusRoot();
            if (root.focused != null && isAncestor(c, root.focused)) {
                root.setFocused(null);
            }
            c.setParent(null);
            invalidate();
            c.onExit();
        }
    }

    public final void removeAll() {
        while (this.children.size() > 0) {
            remove((Component) this.children.lastElement());
        }
    }

    public final boolean contains(Component c) {
        return this.children.contains(c);
    }

    public final int indexOf(Component c) {
        return this.children.indexOf(c);
    }

    public final int getComponentCount() {
        return this.children.size();
    }

    public final Component getComponentAt(int index) {
        return (Component) this.children.elementAt(index);
    }

    private static boolean isAncestor(Component ancestor, Component c) {
        for (; c != null; c = c.getParent()) {
            if (c == ancestor) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- layout

    protected Size calcPreferredSize() {
        Style s = getStyle();
        Size inner = this.layout.getPreferredSize(this);
        return new Size(inner.getWidth() + s.getPadding(3) + s.getPadding(2),
                inner.getHeight() + s.getPadding(0) + s.getPadding(1));
    }

    /**
     * Places the children by the layout inside the padding, then lays out the child panels.
     */
    public void layout() {
        Style s = getStyle();
        int w = getWidth() - s.getPadding(3) - s.getPadding(2);
        int h = getHeight() - s.getPadding(0) - s.getPadding(1);
        if (isScrollable()) {
            h = Math.max(h, this.layout.getPreferredSize(this).getHeight());
        }
        this.layout.layoutPanel(this, w, h);
        for (int i = 0; i < this.children.size(); i++) {
            Component c = getComponentAt(i);
            c.setX(c.getX() + s.getPadding(3));
            c.setY(c.getY() + s.getPadding(0));
            if (c instanceof Panel) {
                ((Panel) c).layout();
            }
        }
        this.contentHeight = h + s.getPadding(0) + s.getPadding(1);
        scrollBy(0);
    }

    /**
     * Takes the theme again for the panel and everything in it.
     */
    public void refresh() {
        super.refresh();
        for (int i = 0; i < this.children.size(); i++) {
            ((Component) this.children.elementAt(i)).refresh();
        }
    }

    /**
     * Measures again and lays out the whole tree from the top, then repaints.
     */
    public final void revalidate() {
        invalidate();
        getFocusRoot().layout();
        repaint();
    }

    // ---------------------------------------------------------------- painting

    /**
     * A panel that is not opaque paints no background of its own.
     */
    public final void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void paintBackground(Graphics2 g) {
        if (this.opaque) {
            super.paintBackground(g);
        }
    }

    /**
     * Paints the children, scrolled, and the scroll bar when the content is taller than the panel.
     */
    public void paint(Graphics2 g) {
        g.translate(getX(), getY() - getScrollY());
        for (int i = 0; i < this.children.size(); i++) {
            getComponentAt(i).paintInternal(g);
        }
        g.translate(-getX(), getScrollY() - getY());
        if (isScrollable() && this.contentHeight > getHeight() && getHeight() > 0) {
            StyleManager.getInstance().getRenderer().paintScrollBar(g, this,
                    (float) getScrollY() / this.contentHeight, (float) getHeight() / this.contentHeight);
        }
    }

    /**
     * Children first, then the panel, so a child's animation is never skipped.
     */
    public boolean animate() {
        boolean changed = false;
        for (int i = 0; i < this.children.size(); i++) {
            changed |= getComponentAt(i).animate();
        }
        return changed;
    }

    // ---------------------------------------------------------------- focus

    public final Component getFocused() {
        return this.focused;
    }

    /**
     * Moves the focus of this root to c (null for none) and scrolls it into view.
     */
    public final void setFocused(Component c) {
        if (c == this.focused) {
            return;
        }
        Component old = this.focused;
        this.focused = c;
        if (old != null) {
            old.changeFocus(false);
        }
        if (c != null) {
            c.changeFocus(true);
            scrollToVisible(c);
        }
    }

    /**
     * The focusable, visible and enabled components under this panel, in the order they were added.
     */
    final void collectFocusable(Vector out) {
        for (int i = 0; i < this.children.size(); i++) {
            Component c = getComponentAt(i);
            if (!c.isVisible()) {
                continue;
            }
            if (c.isFocusable() && c.isEnabled()) {
                out.addElement(c);
            }
            if (c instanceof Panel) {
                ((Panel) c).collectFocusable(out);
            }
        }
    }

    /**
     * Arrow keys on a root move the focus (unless the focused component uses them); every other
     * key goes to the focused component.
     */
    public void keyPressed(int keyCode) {
        if (getParent() != null) {
            return;
        }
        int action = AppContext.getInstance().getGameAction(keyCode);
        if (movesFocus(action)) {
            moveFocus(action);
        } else if (this.focused != null) {
            this.focused.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        if (getParent() != null) {
            return;
        }
        if (!movesFocus(AppContext.getInstance().getGameAction(keyCode)) && this.focused != null) {
            this.focused.keyReleased(keyCode);
        }
    }

    /**
     * A root hands a pointer press to the deepest component under it, focusing it first when it
     * takes the focus.
     */
    public void pointerPressed(int x, int y) {
        Component c = getParent() == null ? componentAt(this, x, y) : null;
        if (c != null) {
            if (c.isFocusable()) {
                setFocused(c);
            }
            c.pointerPressed(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        Component c = getParent() == null ? componentAt(this, x, y) : null;
        if (c != null) {
            c.pointerReleased(x, y);
        }
    }

    private static Component componentAt(Panel p, int x, int y) {
        for (int i = p.getComponentCount() - 1; i >= 0; i--) {
            Component c = p.getComponentAt(i);
            int cx = c.getAbsoluteX();
            int cy = c.getAbsoluteY();
            if (c.isVisible() && x >= cx && y >= cy && x < cx + c.getWidth() && y < cy + c.getHeight()) {
                Component inner = c instanceof Panel ? componentAt((Panel) c, x, y) : null;
                return inner != null ? inner : c.isEnabled() && !(c instanceof Panel) ? c : null;
            }
        }
        return null;
    }

    /**
     * Whether the arrow (game action) moves the focus: the focused component does not use it.
     */
    private boolean movesFocus(int action) {
        return (action == 1 || action == 6 || action == 2 || action == 5)
                && (this.focused == null || !this.focused.handlesArrowKey(action));
    }

    /**
     * A field linked to the arrow (Component.setNextField and the like) takes the focus first.
     * Otherwise down (6) goes to the nearest focusable component that starts lower, up (1) to the
     * nearest one that starts higher, right (5) and left (2) to the next and previous one. With
     * none there, a scrollable panel scrolls a half page instead.
     */
    final void moveFocus(int action) {
        Component link = this.focused == null ? null : this.focused.getLinkedField(action);
        if (link != null) {
            setFocused(link);
            repaint();
            return;
        }
        Vector all = new Vector();
        collectFocusable(all);
        int index = this.focused == null ? -1 : all.indexOf(this.focused);
        Component next = null;
        if (index < 0) {
            if (all.size() > 0) {
                next = (Component) all.elementAt(action == 1 || action == 2 ? all.size() - 1 : 0);
            }
        } else if (action == 5) {
            next = index + 1 < all.size() ? (Component) all.elementAt(index + 1) : null;
        } else if (action == 2) {
            next = index > 0 ? (Component) all.elementAt(index - 1) : null;
        } else {
            // the nearest one by place, not by the order the components were added in
            int top = this.focused.getAbsoluteY();
            for (int i = 0; i < all.size(); i++) {
                Component c = (Component) all.elementAt(action == 6 ? i : all.size() - 1 - i);
                int ct = c.getAbsoluteY();
                if (action == 6 ? (ct > top && (next == null || ct < next.getAbsoluteY()))
                        : (ct < top && (next == null || ct > next.getAbsoluteY()))) {
                    next = c;
                }
            }
        }
        if (next != null && !isFarOff(next, action)) {
            setFocused(next);
        } else {
            Panel scroller = this.focused == null ? findScrollable(this) : scrollableAncestor(this.focused);
            if (scroller != null && (action == 1 || action == 6)) {
                scroller.scrollBy(action == 6 ? scroller.getHeight() / 2 : -scroller.getHeight() / 2);
            } else if (next != null) {
                setFocused(next);
            }
        }
        repaint();
    }

    /**
     * Whether next lies more than a page beyond the visible part of its scrolling panel, so the
     * panel scrolls towards it first.
     */
    private static boolean isFarOff(Component next, int action) {
        Panel p = scrollableAncestor(next);
        if (p == null || !(action == 1 || action == 6)) {
            return false;
        }
        int rel = next.getAbsoluteY() - p.getAbsoluteY();
        return action == 6 ? rel > 2 * p.getHeight() : rel + next.getHeight() < -p.getHeight();
    }

    private static Panel findScrollable(Panel p) {
        if (p.isScrollable()) {
            return p;
        }
        for (int i = 0; i < p.getComponentCount(); i++) {
            if (p.getComponentAt(i) instanceof Panel) {
                Panel s = findScrollable((Panel) p.getComponentAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    static Panel scrollableAncestor(Component c) {
        for (Panel p = c.getParent(); p != null; p = p.getParent()) {
            if (p.isScrollable()) {
                return p;
            }
        }
        return null;
    }

    final void scrollBy(int dy) {
        setScrollY(Math.max(0, Math.min(getScrollY() + dy, this.contentHeight - getHeight())));
    }

    /**
     * Scrolls the panels above c just enough to show it whole, with its margins.
     */
    static void scrollToVisible(Component c) {
        Panel p = scrollableAncestor(c);
        if (p == null) {
            return;
        }
        int rel = c.getAbsoluteY() - p.getAbsoluteY() + p.getScrollY() - c.getStyle().getMargin(0);
        int h = c.getHeight() + Layout.marginH(c);
        int scroll = p.getScrollY();
        if (rel + h > scroll + p.getHeight()) {
            scroll = rel + h - p.getHeight();
        }
        if (rel < scroll) {
            scroll = rel;
        }
        p.setScrollY(scroll);
        p.scrollBy(0);
        scrollToVisible(p);
    }
}
