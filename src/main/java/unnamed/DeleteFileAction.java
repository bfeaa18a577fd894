package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class DeleteFileAction implements ActionListener {
    private DownloadScreen controller;
    private final Panel form;

    DeleteFileAction(final DownloadScreen arg0, final Panel arg1) {
        this.controller = arg0;
        this.form = arg1;
    }

    public final void onAction(final Event event) {
        // Deleting requires a non-empty list, a selected row and a Yes answer. Otherwise nothing
        // is sent.
        if(this.controller.getList().getModel().size() > 0 && this.controller.getList().getSelectedIndex() >= 0 && AlertDialog.confirm("Confirm", "Are You Sure You Want To Delete?", "Yes", "No")) {
            DownloadEntry entry = (DownloadEntry)this.controller.getList().getModel().get(this.controller.getList().getSelectedIndex());
            StringBuffer buf = new StringBuffer();
            buf.append(FileShareMidlet2.serverUrl);
            buf.append("?f=20&fID=");
            buf.append(entry.path);
            // The server reply is ignored, and the local entry is removed without waiting for it.
            RequestQueue.getInstance().enqueue(buf.toString(), null, new IgnoredDeleteResponseHandler(this));
            DownloadManager.getInstance().deleteDownload(entry);
        }
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
