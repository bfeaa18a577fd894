package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

/**
 * Send in the Contact us dialog: sends the e-mail address and the message to the server, closes
 * the dialog and tells the user. The reply is ignored.
 */
final class ContactSendAction implements ActionListener {
    private final BaseTextField emailField;
    private final BaseTextField messageField;
    private final Button sendButton;

    ContactSendAction(MainController owner, BaseTextField emailField, BaseTextField messageField, Button sendButton) {
        this.emailField = emailField;
        this.messageField = messageField;
        this.sendButton = sendButton;
    }

    public final void onAction(Event event) {
        StringBuffer buf = new StringBuffer();
        buf.append(FileShareMidlet2.serverUrl);
        buf.append("?f=23&email=");
        buf.append(UrlEncoder.encode(this.emailField.getText(), "unicode"));
        buf.append("&message=");
        buf.append(UrlEncoder.encode(this.messageField.getText(), "unicode"));
        RequestQueue.getInstance().enqueue(buf.toString(), null, null);
        ((AlertDialog) this.sendButton.getParent().getForm()).dispose();
        AlertDialog.show("Info", "Your message has been sent.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }
}
