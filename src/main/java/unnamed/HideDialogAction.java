/*
 * Closes the AlertDialog that holds the stored button, found as the form of the button's parent.
 */
package unnamed;

final class HideDialogAction implements ActionListener {

    HideDialogAction(SearchResultsScreen searchresultsscreen, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) button.getParent().getForm()).dispose();
    }

    private final Button button;
}
