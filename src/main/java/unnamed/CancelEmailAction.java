/*
 * Closes the email dialog when Cancel is pressed, reaching it through the button's parent panel.
 */
package unnamed;

final class CancelEmailAction implements ActionListener{
    private final Button button;

    CancelEmailAction(final ReminderEmailAction email, final Button but) {
        this.button = but;
    }

    public final void onAction(final Event event) {
        ((AlertDialog)this.button.getParent().getForm()).dispose();
    }
    
}
