package unnamed;

/**
 * Ok of the power-users prompt and of the full-queue confirm: closes the dialog that holds the
 * button and opens the power users screen.
 */
final class ConfirmAction implements ActionListener {
    private final MainController owner;
    private final Button button;

    ConfirmAction(MainController owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) this.button.getParent().getForm()).dispose();
        this.owner.showPowerUsers();
    }
}
