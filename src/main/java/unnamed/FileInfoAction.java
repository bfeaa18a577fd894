package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

/**
 * Power users send a "?f=17" request for the selected download's path, with its response ignored.
 * Others get the power users screen. The dialog is disposed in both paths.
 */
final class FileInfoAction implements ActionListener {

    FileInfoAction(DownloadScreen downloadscreen, Panel panel) {
        screen = downloadscreen;
        page = panel;
    }

    public final void onAction(Event event) {
        if (FileShareMidlet2.isPowerUser) {
            // Needs a valid selection whose item is a DownloadEntry.
            DownloadEntry downloadentry = (DownloadEntry) screen.getList().getModel().get(screen.getList().getSelectedIndex());
            RequestQueue.getInstance().enqueue(new StringBuffer().append(FileShareMidlet2.serverUrl).append("?f=17&fID=").append(downloadentry.path).toString(), null, new IgnoredResponseHandler(this));
            ((AlertDialog) page.getForm()).dispose();
            return;
        } else {
            ((AlertDialog) page.getForm()).dispose();
            MainController.getInstance().showPowerUsers();
            return;
        }
    }

    private DownloadScreen screen;
    private final Panel page;
}
