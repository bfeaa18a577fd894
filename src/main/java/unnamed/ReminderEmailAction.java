/*
 * Builds a panel with an email field and Send and Cancel buttons wired to their actions. It then
 * shows the panel as a dialog directly on the UI thread, or queues the same show through
 * callSerially from any other thread.
 */
package unnamed;

final class ReminderEmailAction implements ActionListener {
    ReminderEmailAction(final MainController controller) {
    }

    public final void onAction(final Event event) {
        Panel panel = new Panel(new FlowLayout(2));
        T9TextField emailInput = new T9TextField();
        panel.add(new Label("Enter Your Email:"));
        panel.add(emailInput);

        Button sendButton;
        (sendButton = new Button("Send")).setAlignment(4);
        // The send action reads the input field and uses the send button to find and close this
        // dialog.
        sendButton.addActionListener(new SendEmailAction(this, sendButton, emailInput));

        Button cancelButton;
        (cancelButton = new Button("Cancel")).setAlignment(4);
        cancelButton.addActionListener(new CancelEmailAction(this, cancelButton));

        panel.add(sendButton);
        panel.add(cancelButton);
        if(AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Reminder", panel, null, 4, null, 0L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AppContext.getInstance().callSerially(new ShowReminderDialog(this, panel));
        }
    }
}
