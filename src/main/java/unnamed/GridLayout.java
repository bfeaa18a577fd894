/*
 * Splits the panel into equal cells and gives each child, in order, the next cell along a row;
 * rowsFor sets the row count that both layout and preferred size use.
 */
package unnamed;

/**
 * Equal cells, filled row by row; more children than rows x columns add rows.
 */
public final class GridLayout extends Layout {
    private final int rows;
    private final int columns;

    public GridLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * The number of rows needed, rounded up and never below the set rows: 5 children in 2 columns
     * with 1 row give 3.
     */
    private int rowsFor(int count) {
        return Math.max(this.rows, (count + this.columns - 1) / this.columns);
    }

    final void layoutPanel(Panel panel, int width, int height) {
        int count = panel.getComponentCount();
        int r = rowsFor(count);
        for (int i = 0; i < count; i++) {
            int col = i % this.columns;
            int row = i / this.columns;
            int x = col * width / this.columns;
            int y = row * height / r;
            // Each cell ends where the next one starts, so the cells tile with no gap: 100 wide in
            // 3 columns gives 33, 33 and 34.
            place(panel.getComponentAt(i), x, y, (col + 1) * width / this.columns - x, (row + 1) * height / r - y);
        }
    }

    final Size getPreferredSize(Panel panel) {
        int cellW = 0;
        int cellH = 0;
        int count = panel.getComponentCount();
        for (int i = 0; i < count; i++) {
            cellW = Math.max(cellW, prefW(panel.getComponentAt(i)));
            cellH = Math.max(cellH, prefH(panel.getComponentAt(i)));
        }
        // Every cell is as large as the widest and tallest child wants.
        return new Size(cellW * this.columns, cellH * rowsFor(count));
    }
}
