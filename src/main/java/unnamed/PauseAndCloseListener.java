/*
 * Pauses the screen's selected download, then disposes the dialog holding the panel. If pausing
 * throws, the dialog stays open.
 */
package unnamed;

final class PauseAndCloseListener implements ActionListener {
    private DownloadScreen screen;
    private final Panel form;

    PauseAndCloseListener(final DownloadScreen screen, final Panel form) {
        this.screen = screen;
        this.form = form;
    }

    public final void onAction(final Event event) {
        this.screen.pauseSelected();
        ((AlertDialog)this.form.getForm()).dispose();
    }
}
