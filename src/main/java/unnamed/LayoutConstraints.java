/*
 * Supplies fixed spacing values through one shared instance.
 */
package unnamed;

public final class LayoutConstraints {
    private static LayoutConstraints INSTANCE = new LayoutConstraints();

    public static LayoutConstraints getInstance() {
        return INSTANCE;
    }

    /**
     * Checks run in order: the edge must be 1, 3, 5 or 7, both components must be non-null, and
     * the orientation must be 0, 1 or 3. Orientation 0 gives 6, orientation 1 gives 12, and
     * orientation 3 gives 6 for every edge; any other value throws.
     */
    public final int getGap(Component comp1, Component comp2, int orientation, int edge) {
        if (edge != 1 && edge != 5 && edge != 7 && edge != 3) {
            throw new IllegalArgumentException("Invalid position");
        } else if (comp1 == null || comp2 == null) {
            throw new IllegalArgumentException("Components must be non-null");
        } else if (orientation == 0) {
            return 6;
        } else if (orientation == 1) {
            return 12;
        } else if (orientation == 3) {
            if (edge == 3 || edge == 7)
                return 6;
            else
                return 6;
        } else {
            throw new IllegalArgumentException("Invalid type");
        }
    }

    /**
     * Gives 12 for every valid edge and non-null component and throws IllegalArgumentException
     * otherwise.
     */
    public static int getPadding(Component c, int edge) {
        if (edge != 1 && edge != 5 && edge != 7 && edge != 3) {
            throw new IllegalArgumentException("Invalid position");
        } else if (c == null) {
            throw new IllegalArgumentException("Component must be non-null");
        } else {
            return 12;
        }
    }
}
