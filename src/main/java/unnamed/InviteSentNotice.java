package unnamed;

/**
 * Shows "Sms sent" on the UI thread, posted by SmsInviteAction when it runs elsewhere. The action
 * is not kept.
 */
final class InviteSentNotice implements Runnable {

    InviteSentNotice(SmsInviteAction owner) {
    }

    public final void run() {
        AlertDialog.show("Invite", "Sms sent", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }
}
