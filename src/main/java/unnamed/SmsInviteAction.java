/*
 * Sends an invite using the text typed in a field, which serves both as the SMS phone number and
 * as the code. It queues a server request carrying the encoded text, then sends an SMS with the
 * invite text plus that code, and shows an alert saying whether the SMS went out.
 */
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

    public final void onAction(Event event) {
        MessageConnection mc = null;
        boolean sent = false;
        try {
            // The server request is queued first and its reply is discarded. A failure anywhere in
            // this block, this call included, leaves sent false.
            RequestQueue.getInstance().enqueue(FileShareMidlet2.serverUrl + "?f=15&code=" + UrlEncoder.encode(this
                    .textField.getText(), "unicode"),
                    null, new EmptyCallback(this));
            // Mode 2 is Connector.WRITE, which is all that sending needs.
            mc =
                    (MessageConnection) Connector.open("sms://" + this.textField.getText() + ":1",
                            2);
            TextMessage msg = (TextMessage) mc.newMessage("text");
            msg.setPayloadText(FileShareMidlet2.smsInviteText + "&code=" + this.textField.getText());
            mc.send(msg);
            sent = true;
        }
        catch (Exception e) {
            // a failed send is told below, in place of the confirmation
        }
        finally {
            // Closing in finally releases the connection whether or not sending worked; errors
            // from close are ignored.
            try {
                if (mc != null) {
                    mc.close();
                }
            } catch (Exception e) {
            }
        }

        // The confirmation appears only when the SMS went out.
        if (!sent) {
            AlertDialog.show("Invite", "Sms not sent", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else if (AppContext.getInstance().isUiThread()) {
            AlertDialog.show("Invite", "Sms sent", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else
            AppContext.getInstance().callSerially(new InviteSentNotice(this));
    }
}
