/*
 * Keeps hint text in the search box. When the box is shown, it is cleared if it still holds the
 * hint; when it is hidden, an empty box gets the hint back.
 */
package unnamed;

final class PlaceholderTextListener implements ComponentEventListener {

    PlaceholderTextListener(SearchScreen searchscreen) {
        view = searchscreen;
    }

    public final void componentShown(Component component) {
        // Exact match only, so user text equal to the hint is cleared as well.
        if (SearchScreen.getSearchBox(view).getText().equals("Write your text here")) {
            SearchScreen.getSearchBox(view).setText("");
        }
    }

    public final void componentHidden(Component component) {
        if (SearchScreen.getSearchBox(view).getText().equals("")) {
            SearchScreen.getSearchBox(view).setText("Write your text here");
        }
    }

    private SearchScreen view;
}
