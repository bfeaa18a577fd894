/*
 * Shows an Info alert telling the user to confirm their email address; the owner passed in is not
 * stored.
 */
package unnamed;

final class ConfirmEmailNotice implements Runnable {

    ConfirmEmailNotice(LoginResponseHandler owner) {
    }

    public final void run() {
        AlertDialog.show("Info", "You need to confirm your email address.\nan email has been sent to" +
                " you please confirm it.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true,
                1000));
    }
}
