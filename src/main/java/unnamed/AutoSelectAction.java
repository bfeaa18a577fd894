/*
 * Listens for filter changes: for users who are not power users, picking index 1 while
 * newResultsForPowerUsers is set starts a DelayedSelectThread, which prompts and then resets the
 * choice.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class AutoSelectAction implements ActionListener {

    AutoSelectAction(SearchScreen searchscreen) {
        view = searchscreen;
    }

    public final void onAction(Event event) {
        if (FileShareMidlet2.isPowerUser) {
            return;
        }
        if (view.filterChoice.getSelectedIndex() == 1) {
            if (FileShareMidlet2.newResultsForPowerUsers) {
                new DelayedSelectThread(this).start();
            }
        }
    }

    final SearchScreen view;
}
