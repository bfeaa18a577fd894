package unnamed;

/**
 * Takes the entry picked in a combo box's pop-up: closes the pop-up and tells the combo box's
 * listeners.
 */
final class ComboSelectListener implements ActionListener {
    private final ComboBox combo;

    ComboSelectListener(ComboBox combo) {
        this.combo = combo;
    }

    public final void onAction(Event event) {
        this.combo.showPopup(false);
        this.combo.fireActionEvent();
    }
}
