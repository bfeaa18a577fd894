/*
 * Command on the search results screen whose action depends on FileShareMidlet2.serverIndex. Index
 * 2 opens billingUrl through platformRequest, swallowing errors, and then ends the MIDlet. Index 1
 * clears the center area and sends the "?f=4" registration request. Its
 * PhoneRegisterContinueCallback resumes rendering and, on success, calls owner.startDownload.
 * Other values do nothing.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

import javax.microedition.midlet.MIDlet;

final class UpdateCommandHandler extends ScreenCommand {

    UpdateCommandHandler(SearchResultsScreen searchresultsscreen, String s) {
        super(s);
        owner = searchresultsscreen;
    }

    public final void onAction(Event event) {
        switch (FileShareMidlet2.serverIndex) {
            case 2:
                try {
                    ((MIDlet) FileShareMidlet2.instance).platformRequest(FileShareMidlet2.billingUrl);
                } catch (Exception exception) {
                }
                ((MIDlet) FileShareMidlet2.instance).notifyDestroyed();

            case 1:
                MainController.getInstance().showEmptyCenter();
                RequestQueue.getInstance().enqueue(new StringBuffer().append(FileShareMidlet2.serverUrl).append("?f=4").toString(), null, new PhoneRegisterContinueCallback(this));
                break;
        }
    }

    /**
     * Read by PhoneRegisterContinueCallback to start the download once registration succeeds.
     */
    final SearchResultsScreen owner;
}
