/*
 * Deletes the selected download after a Yes confirmation. It queues a server delete request for
 * the entry's path, then removes the local entry, and closes the hosting dialog either way.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class DeleteFileAction implements ActionListener {
    private DownloadScreen screen;
    private final Panel form;

    DeleteFileAction(final DownloadScreen screen, final Panel form) {
        this.screen = screen;
        this.form = form;
    }

    public final void onAction(final Event event) {
        // The short-circuit means the confirm prompt appears only when the list is non-empty and a
        // row is selected.
        if(this.screen.getList().getModel().size() > 0 && this.screen.getList().getSelectedIndex() >= 0 && AlertDialog.confirm("Confirm", "Are You Sure You Want To Delete?", "Yes", "No")) {
            DownloadEntry entry = (DownloadEntry)this.screen.getList().getModel().get(this.screen.getList().getSelectedIndex());
            StringBuffer buf = new StringBuffer();
            buf.append(FileShareMidlet2.serverUrl);
            buf.append("?f=20&fID=");
            buf.append(entry.path);
            // The handler drops both the server's reply and any error.
            RequestQueue.getInstance().enqueue(buf.toString(), null, new IgnoredDeleteResponseHandler(this));
            DownloadManager.getInstance().deleteDownload(entry);
        }
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
