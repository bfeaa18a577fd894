package unnamed;

/**
 * Selectable container that asks its owner for a new search when dismissed.
 */
final class DismissibleItem extends Container {
    private BrowserScreen owner;
    
    DismissibleItem(final BrowserScreen owner) {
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
