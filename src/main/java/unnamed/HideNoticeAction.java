package unnamed;

/**
 * Disposes the alert dialog that holds the button passed in.
 */
final class HideNoticeAction implements ActionListener {

    HideNoticeAction(SearchResultsScreen searchresultsscreen, Button button) {
        screen = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) screen.getParent().getForm()).dispose();
    }

    private final Button screen;
}
