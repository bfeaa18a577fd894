/*
 * Closes the alert dialog whose form holds the given button; that form must be an AlertDialog for
 * the cast to succeed.
 */
package unnamed;

final class CancelAction implements ActionListener {
    private final Button button;

    CancelAction(MainController owner, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        final AlertDialog view = (AlertDialog) this.button.getParent().getForm();
        view.dispose();
    }
}
