package unnamed;

final class ButtonRefreshListener implements ActionListener {
    private final Button button;

    ButtonRefreshListener(final MainController controller, final Button arg1) {
        this.button = arg1;
    }

    /**
     * Closes the enclosing dialog. The button's form must be an AlertDialog or the cast fails.
     */
    public final void onAction(final Event event) {
        ((AlertDialog)this.button.getParent().getForm()).dispose();
    }
}
