package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

/**
 * The e-mail half of the Invite dialog: sends the address to the server, which mails the invite,
 * and tells the user. The reply is ignored.
 */
final class EmailInviteAction implements ActionListener {
    private final T9TextField emailField;

    EmailInviteAction(MainController owner, T9TextField emailField) {
        this.emailField = emailField;
    }

    public final void onAction(Event event) {
        RequestQueue.getInstance().enqueue(FileShareMidlet2.serverUrl + "?f=22&email=" + UrlEncoder.encode(this
                .emailField.getText(), "unicode"), null, null);
        AlertDialog.show("Invite", "Email sent", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }
}
