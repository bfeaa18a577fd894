package unnamed;

/**
 * Cancel of the power-users prompt: closes the dialog that holds the button.
 */
final class DismissAction implements ActionListener {
    private final Button button;

    DismissAction(MainController owner, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) this.button.getParent().getForm()).dispose();
    }
}
