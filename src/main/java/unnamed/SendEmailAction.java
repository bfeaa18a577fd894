/*
 * Requests an email to the address typed in the field, closes the reminder dialog, and shows an
 * info alert. The alert is shown directly on the UI thread or queued through callSerially from any
 * other thread.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class SendEmailAction implements ActionListener{

    private final T9TextField emailField;
    private final Button sendButton;

    SendEmailAction(final ReminderEmailAction email, final Button button, final T9TextField tf) {
        this.sendButton = button;
        this.emailField = tf;
    }

    public final void onAction(final Event event) {
        // An empty address does nothing and leaves the dialog open.
        if("".equals(this.emailField.getText())) {
        } else {
            StringBuffer buf =  new StringBuffer();
            buf.append(FileShareMidlet2.serverUrl);
            buf.append("?f=21&userEmail=");
            buf.append(UrlEncoder.encode(emailField.getText(), "unicode"));
            // The request is queued before the dialog closes, and its reply and errors are
            // ignored.
            RequestQueue.getInstance().enqueue(buf.toString(), null, new IgnoredEmailResponseHandler(this));
            ((AlertDialog)this.sendButton.getParent().getForm()).dispose();
            if(AppContext.getInstance().isUiThread()) {
                AlertDialog.show("Info", "An Email has been sent to the submitted address.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
            } else {
                AppContext.getInstance().callSerially(new ShowEmailSentInfo(this));
            }
        }
    }
}
