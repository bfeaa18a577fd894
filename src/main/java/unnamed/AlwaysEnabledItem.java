/*
 * ItemList variant that reports itself enabled in every case.
 */
package unnamed;

final class AlwaysEnabledItem extends ItemList {

    AlwaysEnabledItem(DownloadScreen downloadscreen) {
    }

    public final boolean isEnabled() {
        return true;
    }
}
