/*
 * A single-selection list shown collapsed, whose entries appear in a popup list that is built on
 * the first showPopup call and reused afterwards. The popup list, its wrapper panel and the
 * PopupWindow are kept in fields and kept in step with this box's renderer, model and enabled flag
 * whenever those change or the popup reopens. fireClicked toggles the popup, and a pointer release
 * opens it when the box has focus. While the popup is shown on an enabled box, the popup list
 * receives the form's keys. Painting and preferred size are left to the current look-and-feel
 * renderer.
 */
package unnamed;

public final class ComboBox extends ItemList {
    private static String STYLE_NAME = "ComboBox";
    private Component dropdownContainer;
    private ItemList popupList;
    private PopupWindow popupController;

    /**
     * Hides the renderer's item numbers, which needs the renderer to be a DefaultCellRenderer, and
     * turns off input on focus and the scroll bar.
     */
    private ComboBox(ListModel model) {
        super(model);
        ((DefaultCellRenderer) this.getRenderer()).setShowNumbers(false);
        setInputOnFocus(false);
        this.setScrollVisible(false);
        setFixedSelection(1);
    }

    public ComboBox(Object[] items) {
        this(new ListModel(items));
    }

    public ComboBox() {
        this(new ListModel());
    }

    /**
     * Renders a sample cell from the first model entry, or from a placeholder string when the
     * model is empty. Returns this box's height less its own margin at index 2 and less the
     * sample's margin at index 2.
     */
    public final int getPreferredWidth(int hint) {
        if (this.getRenderingPrototype() != null)
            this.getRenderer().getCellComponent(this, this.getRenderingPrototype(), 0, true);

        final Component sample =
                this.getModel().size() > 0 ?
                this.getRenderer().getCellComponent(this, this.getModel().get(0), 0, true) :
                this.getRenderer().getCellComponent(this, "XXXXXXXXXXX", 0, true);

        final int inner = this.getHeight() - this.getStyle().getMargin(2);

        return inner - sample.getStyle().getMargin(2);
    }

    protected final String getStyleName() {
        return STYLE_NAME;
    }

    /**
     * Selects without scrolling; the overriding setSelectedIndex below also passes false, so
     * neither path scrolls.
     */
    public final void selectIndex(int index) {
        super.setSelectedIndex(index, false);
    }

    public final void setSelectedIndex(int index, boolean scroll) {
        super.setSelectedIndex(index, false);
    }

    /**
     * An already built popup list moves to the same model. Before the first showPopup there is no
     * list, and showPopup then builds it from the current model.
     */
    public final void setModel(ListModel model) {
        super.setModel(model);

        if (this.popupList != null)
            this.popupList.setModel(model);
    }

    /**
     * Builds the popup on first use and otherwise refreshes its renderer and model, then sizes,
     * places and styles it. show goes to setShowing, so the same path both opens and closes the
     * popup.
     */
    public final void showPopup(boolean show) {
        super.setExpanded(show);

        // The popup is tied to the form the box is on at the first call.
        if (this.popupController == null) {
            final Screen view = this.getForm();
            final ComboBox combo = this;
            final ComboPopupList list = new ComboPopupList(combo, combo.getModel());
            list.setEnabled(combo.isEnabled());
            list.setInputOnFocus(combo.isInputOnFocus());
            list.setRenderer(combo.getRenderer());
            list.setSelectedStyle(StyleManager.getInstance().getStyle("ComboBoxPopup"));
            this.popupList = list;
            combo.popupList.addActionListener(new ComboSelectListener(combo));
            final Panel wrapper = new Panel(new BorderLayout());
            wrapper.add("Center", combo.popupList);
            wrapper.layout();
            combo.dropdownContainer = wrapper;
            this.popupController = new PopupWindow(view, combo.dropdownContainer);
        } else {
            this.popupList.setRenderer(this.getRenderer());
            this.popupList.setModel(this.getModel());
        }

        // The popup starts just below the box and takes the smaller of the room left in the form
        // and its own preferred height.
        int listTop = this.getAbsoluteY() + this.getHeight();
        int popupHeight = Math.min(this.getForm().getHeight() - listTop,
                this.dropdownContainer.getPreferredSize().getHeight());
        // not enough room below for three rows: open above the combo box instead
        if (this.getForm().getHeight() - listTop < this.popupList.getElementSize(true).getHeight() * 3) {
            // Example: in a form 200 high, with a box at y 170 that is 20 high and rows 18 high,
            // listTop is 190 and only 10 is left. The popup therefore gets 54 and listTop becomes
            // 116.
            popupHeight = this.popupList.getElementSize(true).getHeight() * 3;
            listTop = this.getAbsoluteY() - popupHeight;
        }

        this.dropdownContainer.setHeight(popupHeight);
        this.dropdownContainer.setX(this.getAbsoluteX());
        this.dropdownContainer.setY(listTop);
        this.dropdownContainer.setWidth(this.getWidth());
        this.dropdownContainer.setVisible(true);
        // The wrapper copies the box's selected style, then gets transparency 255 and no border,
        // padding or margin, so the list fills the given bounds.
        final Style listStyle;
        (listStyle = this.dropdownContainer.getStyle()).copyFrom(this.getSelectedStyle());
        listStyle.setTransparency(255);
        listStyle.setBorder((Border) null);
        listStyle.setPadding(0, 0, 0, 0);
        listStyle.setMargin(0, 0, 0, 0);
        this.popupController.setShowing(show);

        // Key routing changes only for an enabled box. Showing adds the popup list as a form key
        // target and reapplies its current selection with scrolling on; hiding removes the key
        // target.
        if (this.isEnabled()) {
            if (show) {
                this.getForm().addKeyTarget((KeyTarget) this.popupList);
                this.popupList.setSelectedIndex(this.popupList.getSelectedIndex(), true);
            } else
                this.getForm().removeKeyTarget((KeyTarget) this.popupList);
        }
    }

    /**
     * Mirrors the enabled flag onto the popup list once it exists.
     */
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.popupList != null) {
            this.popupList.setEnabled(enabled);
        }
    }

    public final void fireClicked() {
        this.showPopup(!this.isExpanded());
    }

    /**
     * A release on an unfocused box does nothing; on a focused one it opens the popup and never
     * closes it.
     */
    public final void pointerReleased(int x, int y) {
        if (this.hasFocus())
            this.showPopup(true);
    }

    public final void paint(Graphics2 g) {
        StyleManager.getInstance().getRenderer().paint(g, this);
    }

    protected final Size calcPreferredSize() {
        return StyleManager.getInstance().getRenderer().measure(this);
    }
}
