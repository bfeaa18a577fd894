package unnamed;

/**
 * The list a combo box opens over its form. It shares the combo box's model, so it opens on the
 * combo box's value; it takes the form's keys while open: up and down move, fire picks the entry,
 * and any other key closes it leaving the value as the keys left it.
 */
final class ComboPopupList extends ItemList implements KeyTarget {
    private final ComboBox combo;

    /**
     * Without padding, so the rows fill the drop-down the combo box sizes by them.
     */
    ComboPopupList(ComboBox combo, ListModel model) {
        super(model);
        this.combo = combo;
        getStyle().setPadding(0, 0, 0, 0);
    }

    public final void keyReleased(int keyCode) {
        int action = AppContext.getInstance().getGameAction(keyCode);
        if (action == 8) {
            super.keyReleased(keyCode);
        } else if (action != 1 && action != 6) {
            this.combo.showPopup(false);
        }
    }
}
