/*
 * A selectable list that calls requestSearch on its owning SearchResultsScreen when it is
 * dismissed.
 */
package unnamed;

final class DismissibleItem extends ItemList {
    private SearchResultsScreen owner;
    
    DismissibleItem(final SearchResultsScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onDismiss() {
        this.owner.requestSearch();
    }
    
    @Override
    public final boolean isSelectable() {
        return true;
    }
}
