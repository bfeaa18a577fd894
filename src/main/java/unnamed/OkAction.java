package unnamed;

/**
 * Ok of the full-queue confirm (only power users queue more): closes the dialog that holds the
 * button and opens the power users screen.
 */
final class OkAction implements ActionListener {
    private final MainController owner;
    private final Button button;

    OkAction(MainController owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) this.button.getParent().getForm()).dispose();
        this.owner.showHelp();
    }
}
