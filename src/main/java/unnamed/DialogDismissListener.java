/*
 * Cancel handler for the torrent details dialog. It disposes the alert currently shown on the Ok
 * button's form.
 */
package unnamed;

final class DialogDismissListener implements ActionListener {
    private final Button okButton;
    
    DialogDismissListener(final TorrentDetailsHandler torrentDetailsHandler, final Button okButton) {
        this.okButton = okButton;
    }
    
    @Override
    public final void onAction(final Event event) {
        ((AlertDialog)this.okButton.getForm().getCurrentItem()).dispose();
    }
}
