/*
 * Closes the dialog that hosts the given panel on any action, without touching the download
 * screen.
 */
package unnamed;

final class DismissFormListener implements ActionListener {
    private final Panel form;

    DismissFormListener(final DownloadScreen screen, final Panel form) {
        this.form = form;
    }

    public final void onAction(final Event event) {
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
