/*
 * Reports the outcome of a phone-registration request with an alert, after resuming rendering in
 * either case. A network error gives a try-again message. On data, byte 0 equal to 1 sets
 * isRegister true and shows a success alert. Any other value sets it false and shows a failure
 * alert.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class PhoneRegisterErrorCallback implements DownloadListener {

    PhoneRegisterErrorCallback(CreditsScreen screen) {
    }

    public final void onError(String s) {
        MainController.getInstance().resumeRender();
        AlertDialog.show("Error", "An error has occur when trying to connect to server, Try again later.", null, null, 3, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }

    public final void onData(byte[] data) {
        MainController.getInstance().resumeRender();
        // Overwritten on every reply, so a failed retry clears an earlier true.
        FileShareMidlet2.isRegister = data[0] == 1;
        if (!FileShareMidlet2.isRegister) {
            AlertDialog.show("Error", "An error has occur when trying to register your phone number to the service, Try again later.", null, null, 3, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else {
            AlertDialog.show("Success", "We have successfully register your phone number to the service.", null, null, 3, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        }
    }
}
