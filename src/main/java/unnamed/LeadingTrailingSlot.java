package unnamed;

import java.util.Vector;

/**
 * A {@link Slot} sub-class to hold all-leading or all-trailing items.
 *
 */
final class LeadingTrailingSlot extends Slot {
    /**
     * The list of leading items.
     */
    private Vector leadingItems;
    /**
     * Slot holding either leading items added here or trailing items kept by Slot. describe()
     * reports whichever is set.
     */
    private Host owner;

    /**
     * Creates a new {@link LeadingTrailingSlot} object.
     * @param host the owning host
     */
    LeadingTrailingSlot(Host host) {
        super(host);
        this.owner = host;
        // Always flexible.
        setFlexible(true);
    }

    /**
     * Adds a leading item to this slot.
     */
    public void addItem(Item item, int limit) {
        // limit is ignored. Items are kept in the order they are added.
        if (leadingItems == null) {
            leadingItems = new Vector(1);
        }

        leadingItems.addElement(item);
    }

    /**
     * Lays out this item by computing the requested size.
     * @param slotIndex the slot number of this slot
     */
    public void layoutItems(int slotIndex) {
        LayoutConstraints constraints = Host.constraintsOf(owner);
        int rangeRequest = 0;

        size = 0;

        if (leadingItems != null) {
            int padding = 0;
            // Leading padding is 7 for slot 1 and 5 otherwise. Trailing padding below is 3 and 5.
            if (slotIndex == 1) {
                padding = 7;
            }
            else {
                padding = 5;
            }

            for (int i = leadingItems.size() - 1; i >= 0; --i) {
                Item item = (Item) leadingItems.elementAt(i);
                LayoutConstraints.getPadding(item.getComponent(), padding);
                rangeRequest = Math.max(12, rangeRequest);

                // The size is the largest value of 12 minus the item extra. For example, extra 4
                // gives 8. It never drops below 0, since size starts at 0.
                int availWidth = 12 - item.getExtra();
                size = Math.max(size, availWidth);
            }
        }
        else {
            int padding = 0;
            if (slotIndex == 1) {
                padding = 3;
            }
            else {
                padding = 5;
            }

            if (trailingItems != null) {
                for (int i = trailingItems.size() - 1; i >= 0; --i) {
                    Item item = (Item) trailingItems.elementAt(i);
                    LayoutConstraints.getPadding(item.getComponent(), padding);
                    // The other size is clamped at 0. For example, width 100, offset 20 and extra
                    // 10 give 70. Then 12 - 70 is negative, and size stays at its previous value.
                    int otherSize = Math.max(0, getHost().availableWidth() - item.getOffset() -
                                         item.getExtra());
                    size = Math.max(size, 12 - otherSize);
                    rangeRequest = Math.max(rangeRequest, 12);
                }
            }
        }

        // factor limit into final size
        if (limit != Integer.MIN_VALUE) {
            // Integer.MIN_VALUE means no limit. Otherwise the size grows by at most rangeRequest,
            // which is 12 once any item was seen and 0 if none was.
            size += Math.min(rangeRequest, limit);
        }
    }

    /**
     * Debug text: the leading list if present, else the trailing list, else "--".
     */
    final String describe() {
        if (leadingItems != null) {
            return new StringBuffer("leading: ").append(leadingItems.toString()).toString();
        }
        else if (trailingItems != null) {
            return new StringBuffer("trailing: ").append(trailingItems.toString()).toString();
        }
        else {
            return "--";
        }
    }
}
