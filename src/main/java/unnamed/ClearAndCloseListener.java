package unnamed;

final class ClearAndCloseListener implements ActionListener {
    private DownloadScreen store;
    private final Panel form;

    ClearAndCloseListener(final DownloadScreen arg0, final Panel arg1) {
        this.store = arg0;
        this.form = arg1;
    }

    /**
     * Pauses the selected download before closing, so the screen is updated while the dialog is
     * still open.
     */
    public final void onAction(final Event event) {
        this.store.pauseSelected();
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
