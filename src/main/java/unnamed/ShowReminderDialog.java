/*
 * Shows the prepared reminder panel as a dialog; it is queued through callSerially when the action
 * runs off the UI thread.
 */
package unnamed;

final class ShowReminderDialog implements Runnable{

    private final Panel dialog;
    
    ShowReminderDialog(final ReminderEmailAction email, final Panel panel) {
        dialog = panel;
    
    }

    public final void run() {
        AlertDialog.show("Reminder", this.dialog, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
    }

}
