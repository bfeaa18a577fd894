/*
 * Closes the AlertDialog that contains the stored button, then switches to the downloads screen.
 * The dialog is disposed first.
 */
package unnamed;

final class HideDialogRefreshAction implements ActionListener {

    HideDialogRefreshAction(SearchResultsScreen searchresultsscreen, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) button.getParent().getForm()).dispose();
        MainController.getInstance().showDownloads();
    }

    private final Button button;
}
