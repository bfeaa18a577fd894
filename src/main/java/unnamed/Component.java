package unnamed;

/**
 * Base of every widget drawn on the GameScreen canvas. A component has bounds relative to its
 * parent Panel, an unselected and a selected Style taken from the theme by getStyleName(), and
 * paints itself through paintComponent: background, paint(Graphics2), border. The styles are
 * linked, so everything but the colours set on one is mirrored to the other.
 */
public class Component implements StyleListener {
    private Panel parent;
    private int x;
    private int y;
    private int width;
    private int height;
    private int scrollY;
    private boolean scrollable;
    private Style style;
    private Style selectedStyle;
    private Style pressedStyle;
    private boolean pressed;
    private Size preferredSize;
    private Size calculatedSize;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean focusable = true;
    private boolean focused;
    private boolean focusPainted = true;
    private WidgetPainter backgroundPainter;
    private Component nextField;
    private Component prevField;
    private Component rightField;
    private Component leftField;

    // ---------------------------------------------------------------- bounds

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Position on the screen: the parents' positions added up, less their scroll offsets.
     */
    public final int getAbsoluteX() {
        return this.parent == null ? this.x : this.x + this.parent.getAbsoluteX();
    }

    public final int getAbsoluteY() {
        return this.parent == null ? this.y : this.y + this.parent.getAbsoluteY() - this.parent.getScrollY();
    }

    /**
     * Components scroll vertically only.
     */
    public final int getScrollX() {
        return 0;
    }

    public final int getScrollY() {
        return this.scrollY;
    }

    final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    /**
     * A scrollable component is laid out at its full preferred height and scrolled vertically
     * inside its bounds.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
        if (!scrollable) {
            this.scrollY = 0;
        }
    }

    public final boolean isScrollable() {
        return this.scrollable;
    }

    // ---------------------------------------------------------------- tree

    public final Panel getParent() {
        return this.parent;
    }

    final void setParent(Panel parent) {
        this.parent = parent;
    }

    /**
     * The form (Screen) this component is on, or null when it is on none.
     */
    public final Screen getForm() {
        Component c = this;
        while (c != null && !(c instanceof Screen)) {
            c = c.parent;
        }
        return (Screen) c;
    }

    /**
     * Whether it is visible and on the screen being shown.
     */
    public final boolean isShowing() {
        Screen form = getForm();
        return this.visible && form != null && form == AppContext.getInstance().getCurrent();
    }

    /**
     * Called when added to a panel.
     */
    protected void onEnter() {
    }

    /**
     * Called when removed from its panel.
     */
    protected void onExit() {
    }

    // ---------------------------------------------------------------- styles

    /**
     * The theme id of the component's styles; the selected style is this id plus ".sel".
     */
    protected String getStyleName() {
        return "Component";
    }

    private void initStyles() {
        if (this.style == null) {
            this.style = StyleManager.getInstance().getStyle(getStyleName());
            this.selectedStyle = StyleManager.getInstance().getSelectedStyle(getStyleName());
            Style.link(this.style, this.selectedStyle);
            this.style.addListener(this);
        }
    }

    /**
     * The style of the current state: pressed, selected while focused, else unselected.
     */
    public final Style getStyle() {
        initStyles();
        if (this.pressed && this.pressedStyle != null) {
            return this.pressedStyle;
        }
        if (this.focused && this.focusPainted) {
            return this.selectedStyle;
        }
        return this.style;
    }

    public final Style getSelectedStyle() {
        initStyles();
        return this.selectedStyle;
    }

    public void setUnselectedStyle(Style style) {
        initStyles();
        this.style.removeListener(this);
        this.style = style;
        style.addListener(this);
        invalidate();
    }

    public final void setSelectedStyle(Style style) {
        initStyles();
        this.selectedStyle = style;
    }

    public final void setPressedStyle(Style style) {
        this.pressedStyle = style;
    }

    final void setPressed(boolean pressed) {
        this.pressed = pressed;
        repaint();
    }

    final boolean isPressed() {
        return this.pressed;
    }

    /**
     * A change of a style property may change the size, so the size is measured again.
     */
    public void styleChanged(String property, Style source) {
        invalidate();
        repaint();
    }

    /**
     * Takes the theme's values again for every style property not set on this component.
     */
    public void refresh() {
        initStyles();
        this.style.copyFrom(StyleManager.getInstance().getStyle(getStyleName()));
        this.selectedStyle.copyFrom(StyleManager.getInstance().getSelectedStyle(getStyleName()));
        invalidate();
    }

    // ---------------------------------------------------------------- size

    /**
     * The size set by setPreferredSize, else the one the look-and-feel measures
     * (calcPreferredSize), kept until the content changes.
     */
    public final Size getPreferredSize() {
        if (this.preferredSize != null) {
            return this.preferredSize;
        }
        if (this.calculatedSize == null) {
            this.calculatedSize = calcPreferredSize();
        }
        return this.calculatedSize;
    }

    /**
     * Measures the component; subclasses ask the look-and-feel. Includes the padding, not the
     * margin.
     */
    protected Size calcPreferredSize() {
        Style s = getStyle();
        return new Size(s.getPadding(3) + s.getPadding(2), s.getPadding(0) + s.getPadding(1));
    }

    public final void setPreferredSize(Size size) {
        this.preferredSize = size;
    }

    public final void setPreferredWidth(int width) {
        this.preferredSize = new Size(width, getPreferredSize().getHeight());
    }

    public final void setPreferredHeight(int height) {
        this.preferredSize = new Size(getPreferredSize().getWidth(), height);
    }

    /**
     * Forgets the measured size of this component and its parents.
     */
    final void invalidate() {
        for (Component c = this; c != null; c = c.parent) {
            c.calculatedSize = null;
        }
    }

    // ---------------------------------------------------------------- state

    public final boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public boolean isFocusable() {
        return this.focusable;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final void setFocusPainted(boolean focusPainted) {
        this.focusPainted = focusPainted;
    }

    final boolean isFocusPainted() {
        return this.focusPainted;
    }

    public final boolean hasFocus() {
        return this.focused;
    }

    /**
     * Sets the focused state only, as a list renderer does for the row it paints; requestFocus
     * moves the focus of the screen.
     */
    public final void setFocus(boolean focused) {
        this.focused = focused;
    }

    public final void requestFocus() {
        Panel root = getFocusRoot();
        if (root != null) {
            root.setFocused(this);
        }
    }

    /**
     * The topmost panel this component is in.
     */
    final Panel getFocusRoot() {
        Component c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof Panel ? (Panel) c : null;
    }

    /**
     * The field the down key moves the focus to from here, instead of the next one below.
     */
    public final void setNextField(Component field) {
        this.nextField = field;
    }

    /**
     * The field the up key moves the focus to.
     */
    public final void setPrevField(Component field) {
        this.prevField = field;
    }

    /**
     * The field the right key moves the focus to, so fields side by side cycle one way.
     */
    public final void setRightField(Component field) {
        this.rightField = field;
    }

    /**
     * The field the left key moves the focus to, cycling the other way.
     */
    public final void setLeftField(Component field) {
        this.leftField = field;
    }

    /**
     * The field set for an arrow (game action 6, 1, 5 or 2), or null.
     */
    final Component getLinkedField(int gameAction) {
        return gameAction == 6 ? this.nextField : gameAction == 1 ? this.prevField
                : gameAction == 5 ? this.rightField : gameAction == 2 ? this.leftField : null;
    }

    /**
     * Called when the component gains or loses the focus of its screen.
     */
    protected void focusChanged(boolean gained) {
    }

    final void changeFocus(boolean gained) {
        this.focused = gained;
        focusChanged(gained);
        repaint();
    }

    // ---------------------------------------------------------------- input

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    /**
     * Whether the component uses this arrow (game action) itself while focused instead of letting
     * the focus move.
     */
    protected boolean handlesArrowKey(int gameAction) {
        return false;
    }

    /**
     * Advances the component's animation; true when it needs painting again.
     */
    public boolean animate() {
        return false;
    }

    // ---------------------------------------------------------------- painting

    public final void repaint() {
        AppContext.getInstance().repaint();
    }

    /**
     * Paints the component in the coordinates of its parent: background, content and border,
     * clipped to its bounds.
     */
    void paintInternal(Graphics2 g) {
        if (!this.visible || this.width <= 0 || this.height <= 0) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(this.x, this.y, this.width, this.height);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            paintBackground(g);
            paint(g);
            Border border = getStyle().getBorder();
            if (border != null) {
                border.drawOutline(g, this);
            }
        }
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Paints the component where it is on the screen, with g at the screen's origin; with
     * background true the parents' backgrounds are painted under it first.
     */
    public void paintComponent(Graphics2 g, boolean background) {
        int tx = getAbsoluteX() - this.x;
        int ty = getAbsoluteY() - this.y;
        if (background && this.parent != null) {
            this.parent.paintComponentBackground(g, getAbsoluteX(), getAbsoluteY(), this.width, this.height);
        }
        g.translate(tx, ty);
        paintInternal(g);
        g.translate(-tx, -ty);
    }

    final void paintComponentBackground(Graphics2 g, int ax, int ay, int w, int h) {
        if (this.parent != null) {
            this.parent.paintComponentBackground(g, ax, ay, w, h);
        }
        int tx = getAbsoluteX() - this.x;
        int ty = getAbsoluteY() - this.y;
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(ax, ay, w, h);
        g.translate(tx, ty);
        paintBackground(g);
        g.translate(-tx, -ty);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * The style's painter, or its colour, image or gradient; a rounded or image border paints the
     * background itself.
     */
    public void paintBackground(Graphics2 g) {
        Style s = getStyle();
        Border border = s.getBorder();
        if (border != null && border.isRenderable()) {
            border.draw(g, this);
            return;
        }
        BackgroundPainter painter = s.getBgPainter();
        if (painter == null) {
            if (this.backgroundPainter == null) {
                this.backgroundPainter = new WidgetPainter(this);
            }
            painter = this.backgroundPainter;
        }
        painter.paint(g, new Rect(this.x, this.y, this.width, this.height));
    }

    /**
     * Paints the content at getX(), getY(); subclasses ask the look-and-feel.
     */
    public void paint(Graphics2 g) {
    }
}
