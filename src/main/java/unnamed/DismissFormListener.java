package unnamed;

/**
 * Only closes the dialog holding the form; the screen argument is not used.
 */
final class DismissFormListener implements ActionListener {
    private final Panel form;

    DismissFormListener(final DownloadScreen arg0, final Panel arg1) {
        this.form = arg1;
    }

    public final void onAction(final Event event) {
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
