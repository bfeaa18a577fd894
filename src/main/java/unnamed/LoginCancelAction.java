/*
 * Closes the dialog holding the cancel button, reaching it through the button's parent panel.
 */
package unnamed;

final class LoginCancelAction implements ActionListener {
    private final Button button;

    LoginCancelAction(final MainController controller, final Button button) {
        this.button = button;
    }

    public final void onAction(final Event event) {
        ((AlertDialog)this.button.getParent().getForm()).dispose();
    }
}
