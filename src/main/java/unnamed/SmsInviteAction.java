package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsInviteAction implements ActionListener {
    private final BaseTextField textField;

    SmsInviteAction(MainController owner, BaseTextField textField) {
        this.textField = textField;
    }

    /**
     * The text field is used as the recipient phone number for both the server request and the
     * SMS.
     */
    public final void onAction(Event event) {
        try {
            UploadQueue2.getInstance().enqueue(FileShareMidlet2.serverUrl + "?f=15&code=" + UrlEncoder.encode(this
                    .textField.getText(), "unicode"),
                    null, new EmptyCallback(this));
            // Mode 2 is Connector.WRITE. If the server request throws, the SMS is never sent.
            MessageConnection mc =
                    (MessageConnection) Connector.open("sms://" + this.textField.getText() + ":1",
                            2);
            TextMessage msg = (TextMessage) mc.newMessage("text");
            msg.setPayloadText(FileShareMidlet2.smsInviteText + "&code=" + this.textField.getText());
            mc.send(msg);
        }
        catch (Exception e) {
            // send failures are ignored
        }

        // The confirmation appears whether or not the sends succeeded.
        if (AppContext.getInstance().isBusy()) {
            AlertDialog.show("Invite", "Sms sent", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else
            AppContext.getInstance().callSerially(new InviteSentNotice(this));
    }
}
