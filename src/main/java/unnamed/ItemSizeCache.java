/*
 * Keeps a list of rows and caches the largest row size along one axis, with Integer.MIN_VALUE
 * marking the cache as stale. removeItem and invalidate mark it stale, and the next getMaxHeight
 * call recomputes it.
 */
package unnamed;

import java.util.Vector;

final class ItemSizeCache {
    private int cachedHeight;
    /**
     * The rows whose sizes are cached.
     */
    private final Vector rows = new Vector();

    public final void removeItem(Row row) {
        this.rows.removeElement(row);
        Row.bind(row, 0, null);
        // When a single row remains after the removal, that row is also rebound with 0 and null.
        if (this.rows.size() == 1) {
            Row.bind((Row)this.rows.elementAt(0), 0, null);
        }
        ItemSizeCache itemSizeCache = this;
        this.cachedHeight = Integer.MIN_VALUE;
    }

    public final void invalidate() {
        this.cachedHeight = Integer.MIN_VALUE;
    }

    public final int getMaxHeight(int orientation) {
        if (this.cachedHeight == Integer.MIN_VALUE) {
            int axis = orientation;
            ItemSizeCache itemSizeCache = this;
            int max = 0;
            for (int i = 0; i < this.rows.size(); ++i) {
                Row row = (Row)this.rows.elementAt(i);
                max = Math.max(max, (axis == 1 ? row.primary : row.secondary).getSize(axis));
            }
            this.cachedHeight = max;
        }
        return this.cachedHeight;
    }
}
