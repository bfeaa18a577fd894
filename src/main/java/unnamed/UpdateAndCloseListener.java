package unnamed;

final class UpdateAndCloseListener implements ActionListener {
    private DownloadScreen store;
    private final Panel form;

    UpdateAndCloseListener(final DownloadScreen arg0, final Panel arg1) {
        this.store = arg0;
        this.form = arg1;
    }

    /**
     * Resumes the selected download before closing, so the screen is updated while the dialog is
     * still open.
     */
    public final void onAction(final Event event) {
        this.store.resumeSelected();
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
