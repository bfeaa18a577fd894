/*
 * Shows the same email-sent info alert when run by callSerially on the UI thread.
 */
package unnamed;

final class ShowEmailSentInfo implements Runnable{

    ShowEmailSentInfo(SendEmailAction action) {
    }
    public void run() {
        AlertDialog.show("Info", "An Email has been sent to the submitted address.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }

}
