/*
 * Resumes the screen's selected download, then closes the dialog holding the panel. If resuming
 * throws, the dialog stays open.
 */
package unnamed;

final class ResumeAndCloseListener implements ActionListener {
    private DownloadScreen screen;
    private final Panel form;

    ResumeAndCloseListener(final DownloadScreen screen, final Panel form) {
        this.screen = screen;
        this.form = form;
    }

    public final void onAction(final Event event) {
        this.screen.resumeSelected();
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
