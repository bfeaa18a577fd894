package unnamed;

/**
 * A scrolling list: one row per entry of its ListModel, each painted by the renderer
 * (DefaultCellRenderer unless set), which draws the selected row selected. When a row becomes
 * the selected one, the renderer's default component is painted behind it once (a renderer
 * learns the selection from that call, as the search results' status line does). The up and down
 * keys move the selection and scroll it into view; the fire key fires the list: a selectable list
 * runs onDismiss, then the action listeners hear an Event whose value is the list. Every change of
 * the selection reaches the index listeners (IndexListener).
 */
public class ItemList extends Component implements SelectionListener {
    private ListModel model;
    private CellRenderer renderer = new DefaultCellRenderer();
    private final EventDispatcher actionListeners = new EventDispatcher();
    private final EventDispatcher indexListeners = new EventDispatcher();
    private int alignment = 1;
    private int gap;
    private int fixedSelection;
    private boolean scrollToSelected = true;
    private boolean smoothScrolling;
    private boolean inputOnFocus = true;
    private boolean scrollVisible = true;
    private boolean expanded;
    /**
     * Set when the selected row is to be scrolled into view at the next paint.
     */
    private boolean followSelection;
    private int targetScroll = -1;
    /**
     * Row heights of the last paint, for pointer hits.
     */
    private int[] rowHeights = new int[0];
    private int pressedRow = -1;
    /**
     * The selected row the renderer's default component was last asked for.
     */
    private int focusRow = -1;

    public ItemList() {
        this(new ListModel());
    }

    public ItemList(ListModel model) {
        setModel(model);
    }

    protected String getStyleName() {
        return "List";
    }

    // ---------------------------------------------------------------- model and renderer

    public final ListModel getModel() {
        return this.model;
    }

    /**
     * Shows another model, from its selected entry.
     */
    public void setModel(ListModel model) {
        if (this.model != null) {
            this.model.removeSelectionListener(this);
        }
        this.model = model;
        model.addSelectionListener(this);
        this.focusRow = -1;
        setScrollY(0);
        this.targetScroll = -1;
        this.followSelection = true;
        invalidate();
        repaint();
    }

    public final void addItem(Object item) {
        this.model.add(item);
        invalidate();
        repaint();
    }

    public final CellRenderer getRenderer() {
        return this.renderer;
    }

    public final void setRenderer(CellRenderer renderer) {
        this.renderer = renderer;
        invalidate();
        repaint();
    }

    /**
     * The value rows are measured with: the first entry, or null for an empty list.
     */
    public final Object getRenderingPrototype() {
        synchronized (this.model) {
            return this.model.size() > 0 ? this.model.get(0) : null;
        }
    }

    /**
     * The preferred size of one row, as the renderer draws the prototype selected or not.
     */
    public final Size getElementSize(boolean selected) {
        Component row = this.renderer.getCellComponent(this, getRenderingPrototype(), 0, selected);
        return row.getPreferredSize();
    }

    /**
     * Also takes the theme again for a renderer that is a component.
     */
    public void refresh() {
        super.refresh();
        if (this.renderer instanceof Component) {
            ((Component) this.renderer).refresh();
        }
        repaint();
    }

    // ---------------------------------------------------------------- selection

    public final int getItemCount() {
        return this.model.size();
    }

    /**
     * The entries of the page the list holds (a page of server results).
     */
    public final int getPageSize() {
        return this.model.size();
    }

    public final int getSelectedIndex() {
        return this.model.getSelectedIndex();
    }

    public final Object getSelectedItem() {
        synchronized (this.model) {
            int index = this.model.getSelectedIndex();
            return index < 0 ? null : this.model.get(index);
        }
    }

    /**
     * Selects an entry (kept inside the list, see ListModel); with scroll it is scrolled into
     * view.
     */
    public void setSelectedIndex(int index, boolean scroll) {
        this.model.setSelectedIndex(index);
        if (scroll) {
            this.followSelection = true;
        }
        repaint();
    }

    /**
     * The model's selection moved.
     */
    public final void selectionChanged(int oldIndex, int newIndex) {
        this.indexListeners.fireIndexChanged(oldIndex, newIndex);
        repaint();
    }

    /**
     * Whether the list takes a selection; one that does not paints no selected row and is not
     * dismissed by the fire key.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Run by the fire key on a selectable list, before the action listeners.
     */
    public void onDismiss() {
    }

    // ---------------------------------------------------------------- listeners

    public final void addActionListener(ActionListener listener) {
        this.actionListeners.addListener(listener);
    }

    public final void removeActionListener(ActionListener listener) {
        this.actionListeners.removeListener(listener);
    }

    public final void addIndexListener(IndexListener listener) {
        this.indexListeners.addListener(listener);
    }

    /**
     * The fire key on a list that is not empty.
     */
    public void fireClicked() {
        if (this.model.size() == 0) {
            return;
        }
        if (isSelectable()) {
            onDismiss();
        }
        fireActionEvent();
    }

    final void fireActionEvent() {
        this.actionListeners.fireActionPerformed(new Event(this));
    }

    // ---------------------------------------------------------------- settings

    /**
     * The alignment the default renderer gives the rows' text (Label's values).
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
        repaint();
    }

    public final int getAlignment() {
        return this.alignment;
    }

    /**
     * Pixels between two rows.
     */
    public final void setPadding(int gap) {
        this.gap = gap;
        invalidate();
        repaint();
    }

    /**
     * 0 scrolls just enough to show the selected row; any other value keeps the selected row at
     * the top whenever the list scrolls to it.
     */
    public final void setFixedSelection(int fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    /**
     * Whether moving the selection with the keys scrolls it into view (the default).
     */
    public final void setScrollToSelected(boolean scrollToSelected) {
        this.scrollToSelected = scrollToSelected;
    }

    /**
     * Scrolls in steps, one per animation tick, instead of at once.
     */
    public final void setSmoothScrolling(boolean smoothScrolling) {
        this.smoothScrolling = smoothScrolling;
    }

    /**
     * Whether the list takes the up and down keys as soon as it has the focus (the default);
     * without, they move the focus on, as on a combo box whose value changes in its pop-up.
     */
    public final void setInputOnFocus(boolean inputOnFocus) {
        this.inputOnFocus = inputOnFocus;
    }

    public final boolean isInputOnFocus() {
        return this.inputOnFocus;
    }

    public final void setScrollVisible(boolean scrollVisible) {
        this.scrollVisible = scrollVisible;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    // ---------------------------------------------------------------- input

    protected boolean handlesArrowKey(int gameAction) {
        if (!this.inputOnFocus || !isSelectable() || getLinkedField(gameAction) != null) {
            return false;
        }
        int index = getSelectedIndex();
        return gameAction == 1 && index > 0
                || gameAction == 6 && index >= 0 && index < this.model.size() - 1;
    }

    /**
     * Up (1) and down (6) move the selection one row.
     */
    public void keyPressed(int keyCode) {
        int action = AppContext.getInstance().getGameAction(keyCode);
        if ((action == 1 || action == 6) && isSelectable() && this.model.size() > 0) {
            this.model.setSelectedIndex(getSelectedIndex() + (action == 6 ? 1 : -1));
            this.followSelection = this.scrollToSelected;
            repaint();
        }
    }

    public void keyReleased(int keyCode) {
        if (AppContext.getInstance().getGameAction(keyCode) == 8) {
            fireClicked();
        }
    }

    /**
     * A press selects the row under it; releasing on the selected row fires the list.
     */
    public void pointerPressed(int x, int y) {
        this.pressedRow = rowAt(y);
        if (this.pressedRow >= 0 && isSelectable()) {
            setSelectedIndex(this.pressedRow, true);
        }
    }

    public void pointerReleased(int x, int y) {
        if (this.pressedRow >= 0 && rowAt(y) == this.pressedRow) {
            fireClicked();
        }
        this.pressedRow = -1;
    }

    private int rowAt(int y) {
        int rowY = y - getAbsoluteY() - getStyle().getPadding(0) + getScrollY();
        int[] heights = this.rowHeights;
        for (int i = 0; i < heights.length; i++) {
            if (rowY >= 0 && rowY < heights[i]) {
                return i;
            }
            rowY -= heights[i] + this.gap;
        }
        return -1;
    }

    // ---------------------------------------------------------------- painting

    protected Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }

    /**
     * Steps a smooth scroll half the way to its target.
     */
    public boolean animate() {
        if (this.targetScroll < 0 || this.targetScroll == getScrollY()) {
            this.targetScroll = -1;
            return super.animate();
        }
        int step = (this.targetScroll - getScrollY()) / 2;
        setScrollY(step == 0 ? this.targetScroll : getScrollY() + step);
        return true;
    }

    public void paint(Graphics2 g) {
        Style s = getStyle();
        int left = getX() + s.getPadding(3);
        int top = getY() + s.getPadding(0);
        int width = getWidth() - s.getPadding(3) - s.getPadding(2);
        int viewHeight = getHeight() - s.getPadding(0) - s.getPadding(1);
        Object[] items;
        int selected;
        synchronized (this.model) {
            items = new Object[this.model.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = this.model.get(i);
            }
            selected = isSelectable() ? this.model.getSelectedIndex() : -1;
        }
        int[] heights = new int[items.length];
        int contentHeight = 0;
        int selectedTop = 0;
        for (int i = 0; i < items.length; i++) {
            Component row = this.renderer.getCellComponent(this, items[i], i, i == selected);
            row.setWidth(width);
            row.invalidate();
            heights[i] = row.getPreferredSize().getHeight();
            if (i > 0) {
                contentHeight += this.gap;
            }
            if (i == selected) {
                selectedTop = contentHeight;
            }
            contentHeight += heights[i];
        }
        this.rowHeights = heights;
        int maxScroll = Math.max(0, contentHeight - viewHeight);
        if (this.followSelection && selected >= 0 && viewHeight > 0) {
            this.followSelection = false;
            int scroll = this.targetScroll >= 0 ? this.targetScroll : getScrollY();
            if (this.fixedSelection != 0 || selectedTop < scroll) {
                scroll = selectedTop;
            } else if (selectedTop + heights[selected] > scroll + viewHeight) {
                scroll = selectedTop + heights[selected] - viewHeight;
            }
            scroll = Math.min(scroll, maxScroll);
            if (this.smoothScrolling) {
                this.targetScroll = scroll;
            } else {
                setScrollY(scroll);
            }
        }
        if (getScrollY() > maxScroll) {
            setScrollY(maxScroll);
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(left, top, width, viewHeight);
        int y = top - getScrollY();
        for (int i = 0; i < items.length && y < top + viewHeight; i++) {
            if (y + heights[i] > top) {
                if (i == selected && i != this.focusRow && isFocusPainted()) {
                    this.focusRow = i;
                    paintRow(g, this.renderer.defaultComponent(), left, y, width, heights[i]);
                }
                Component row = this.renderer.getCellComponent(this, items[i], i, i == selected);
                paintRow(g, row, left, y, width, heights[i]);
            }
            y += heights[i] + this.gap;
        }
        g.setClip(cx, cy, cw, ch);
        if (this.scrollVisible && contentHeight > viewHeight && viewHeight > 0) {
            StyleManager.getInstance().getRenderer().paintScrollBar(g, this,
                    (float) getScrollY() / contentHeight, (float) viewHeight / contentHeight);
        }
    }

    private static void paintRow(Graphics2 g, Component row, int x, int y, int width, int height) {
        row.setX(x);
        row.setY(y);
        row.setWidth(width);
        row.setHeight(height);
        if (row instanceof Panel) {
            ((Panel) row).layout();
        }
        row.paintInternal(g);
    }
}
