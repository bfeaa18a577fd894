/*
 * When the action fires, disposes the AlertDialog reached through the stored button's parent
 * container and its form.
 */
package unnamed;

final class HideNoticeAction implements ActionListener {

    HideNoticeAction(SearchResultsScreen searchresultsscreen, Button button) {
        this.button = button;
    }

    public final void onAction(Event event) {
        ((AlertDialog) button.getParent().getForm()).dispose();
    }

    private final Button button;
}
