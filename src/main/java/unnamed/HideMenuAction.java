/*
 * Disposes the AlertDialog form that holds the stored button's parent container when the action
 * fires.
 */
package unnamed;

final class HideMenuAction implements ActionListener {

    HideMenuAction(SearchResultsScreen searchresultsscreen, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) button.getParent().getForm()).dispose();
    }

    private final Button button;
}
