package unnamed;

/**
 * Closes the alert dialog holding the button given at construction.
 */
final class HideMenuAction implements ActionListener {

    HideMenuAction(SearchResultsScreen searchresultsscreen, Button button) {
        screen = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) screen.getParent().getForm()).dispose();
    }

    private final Button screen;
}
