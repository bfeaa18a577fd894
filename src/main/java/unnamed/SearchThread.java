/*
 * Background thread that copies the search screen's category and network checkbox states into
 * boolean arrays. It then starts a "?f=1" search with 0 and the filter choice's selected index,
 * and results reach a SearchCallback bound to target.
 */
package unnamed;

final class SearchThread extends Thread {

    SearchThread(SearchScreen view, SearchScreen target) {
        this.view = view;
        this.target = target;
    }

    public final void run() {
        // Arrays are sized to the screen's lists, so flag i matches checkbox i.
        boolean categoryFlags[] = new boolean[view.filterCategories.length];
        boolean networkFlags[] = new boolean[view.networks.length];
        for (int i = 0; i < categoryFlags.length; i++) {
            categoryFlags[i] = view.filterCategories[i].isSelected();
        }
        for (int i = 0; i < networkFlags.length; i++) {
            networkFlags[i] = view.networks[i].isSelected();
        }
        Downloads.getInstance().search("?f=1", SearchScreen.getSearchBox(view).getText(), categoryFlags, networkFlags, 0, view.filterChoice.getSelectedIndex(), new SearchCallback(this, target));
    }

    private SearchScreen view;
    private final SearchScreen target;
}
