/*
 * Handles the reply to the registration request sent by UpdateCommandHandler. Both paths first
 * resume rendering, and a network error shows a try-again alert. On data, the first byte sets the
 * global isRegister flag. Only a value of 1 continues into the owning screen's startDownload.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class PhoneRegisterContinueCallback implements DownloadListener {

    PhoneRegisterContinueCallback(UpdateCommandHandler updatecommandhandler) {
        super();
        parent = updatecommandhandler;
    }

    public final void onError(String s) {
        MainController.getInstance().resumeRender();
        AlertDialog.show("Error", "An error has occur when trying to connect to server, Try again later.", null, null, 3, null, 6000L, SlideTransition.createLinear(1, true, 1000));
    }

    public final void onData(byte[] data) {
        MainController.getInstance().resumeRender();
        // Needs at least one byte. Any other value, such as 0 or 2, counts as not registered.
        FileShareMidlet2.isRegister = data[0] == 1;
        if (!FileShareMidlet2.isRegister) {
            AlertDialog.show("Error", "An error has occur when trying to register your phone number to the service, Try again later.", null, null, 3, null, 6000L, SlideTransition.createLinear(1, true, 1000));
        } else {
            parent.owner.startDownload();
        }
    }

    private UpdateCommandHandler parent;
}
