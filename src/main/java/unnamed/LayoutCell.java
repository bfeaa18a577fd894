/*
 * Wraps one non-null component and reports its minimum, preferred and maximum size per direction.
 * Each query first checks the component's LayoutInfo from the LayoutManager. A supported direction
 * uses info.sizeFor; otherwise the cell's stored bounds apply, taken as is when non-negative or
 * read from the component's SizeRange, and an info that is not sizable yields 0. setBounds records
 * the offset that LayoutGroup reads as span, and markLinked registers the cell on the info.
 */
package unnamed;

/**
 * Container containing a single component and providing size control facilities.
 */
final class LayoutCell extends LayoutItem {

	private LayoutManager layout;
	private LayoutComponent component;
	private int span;
	private final int minSize;
	private final int prefSize;
	private final int maxSize;
	private int cachedSize;
	private boolean linked;

	/**
	 * The component is checked only after the superclass constructor has run, and the three sizes
	 * are validated before they are stored; cachedSize -1 means not yet computed.
	 */
	private LayoutCell(LayoutManager layout, LayoutComponent component, int minSize, int prefSize, int maxSize, byte nodeType) {
		super(layout);

		this.layout = layout;
		this.cachedSize = -1;
		this.component = component;

		if (component == null) {
			throw new IllegalArgumentException("Component must be non-null");
		}

		LayoutManager.validate(minSize, prefSize, maxSize, true);
		this.minSize = minSize;
		this.maxSize = maxSize;
		this.prefSize = prefSize;

		LayoutManager.getInfo(layout, component);
	}

	/**
	 * With minSize -1, direction 1 yields the SizeRange minimum and other directions yield its
	 * preferred value; minSize 5 yields 5.
	 */
	final int minimumSize(int direction) {

		int minSize;

		if (isSupported(direction)) {
			minSize = query(direction, 0);
		} else {

			final int spanDirection = direction;

			if (!isVisible()) {
				minSize = 0;
			} else {

				if (this.minSize >= 0) {
					minSize = this.minSize;
				} else {
					// -2 stands for the cell's fixed size
					if (this.minSize == -2) {
						minSize = fixedSize(spanDirection);
					} else {
						minSize = pick(spanDirection, component.getSizeRange());
					}
				}
			}
		}

		return minSize;
	}

	/**
	 * The fixed size is raised to the minimum bound, then capped by the preferred bound: bounds 10
	 * and 20 with fixed size 30 give min(20, max(10, 30)) = 20.
	 */
	final int preferredSize(int direction) {

		final int spanDirection;
		int preferredSize, prefSize;

		if (isSupported(direction)) {
			preferredSize = query(direction, 1);
		} else {
			spanDirection = direction;

			final int min = getMinimumBound(spanDirection);
			final int pref = fixedSize(spanDirection);

			prefSize = getPreferredBound(spanDirection);
			preferredSize = Math.min(prefSize, Math.max(min, pref));
		}

		return preferredSize;
	}

	/**
	 * Unlike minimumSize, the stored-bound result is then raised to the minimum bound, so maxSize
	 * 4 with minimum bound 8 gives 8.
	 */
	final int maximumSize(int direction) {

		int maxSize;
		int spanDirection;

		if (isSupported(direction)) {
			maxSize = query(direction, 2);
		} else {
			spanDirection = direction;

			final int min = getMinimumBound(spanDirection);

			if (!isVisible()) {
				maxSize = 0;
			} else if (this.maxSize >= 0) {
				maxSize = this.maxSize;
			} else if (this.maxSize == -2) {
				maxSize = fixedSize(spanDirection);
			} else {
				maxSize = pick(spanDirection, component.getSizeRange());
			}

			maxSize = Math.max(min, maxSize);
		}

		return maxSize;
	}

	/**
	 * Returns true when the component's layout info allows sizing.
	 */
	final boolean isVisible() {
		final LayoutInfo info = LayoutManager.getInfo(layout, component);
		return info.isSizable();
	}

	final int fixedSize(int dir) {

		if (!isVisible()) {
			return 0;
		}

		if (prefSize >= 0) {
			return prefSize;
		}

		return pick(dir, component.getSizeRange());
	}

	private static int pick(int direction, SizeRange box) {
		if (direction == 1) {
			return box.getMinimum();
		} else {
			return box.getPreferred();
		}
	}

	private int query(final int direction, int queryId) {

		if (!isVisible()) {
			return 0;
		}

		final LayoutInfo info = LayoutManager.getInfo(layout, component);
		return info.sizeFor(direction);
	}

	/**
	 * The span feeds the free-space computation in LayoutGroup.computeGap; an area size of
	 * Integer.MIN_VALUE clears the cached size so getCachedSize recomputes it.
	 */
	final void setBounds(int parentSize, int offset, int areaSize) {
		super.setBounds(parentSize, offset, areaSize);
		this.span = offset;
		if (areaSize == Integer.MIN_VALUE) {
			cachedSize = -1;
		}
	}

	final int getSpan() {
		return span;
	}

	/**
	 * Returns the component attached to this cell.
	 * @return LayoutComponent
	 */
	final LayoutComponent getComponent() {
		return component;
	}

	/**
	 * Returns the cached size, or -1 while it has not been computed.
	 */
	final int getCachedSize() {
		// Computed only when the info's leading cell has a positive child size in direction 1 and
		// this cell has one in direction 2; otherwise it stays -1 and is retried on the next call.
		if (cachedSize == -1) {
			final LayoutInfo info = LayoutManager.getInfo(layout, component);
			final int dir = info.leading.getChildSize(1);
			final int sizeFor = super.getChildSize(2);
			if (dir > 0 && sizeFor > 0) {
				cachedSize = component.getSizeFor(sizeFor);
			}
		}

		return cachedSize;
	}

	/**
	 * Returns the component's weight.
	 * @return int
	 */
	final int getWeight() {
		return component.getWeight();
	}

	/**
	 * Only the first call has an effect: index 1 makes this cell the info's leading cell, and any
	 * other index makes it the trailing one.
	 */
	final void markLinked(int index) {
		if (!linked) {
			linked = true;
			if (index == 1) {
				final LayoutInfo info = LayoutManager.getInfo(layout, component);
				info.leading = this;
			} else {
				final LayoutInfo info = LayoutManager.getInfo(layout, component);
				info.trailing = this;
			}
		}
	}

	/**
	 * The argument is ignored; expansion is allowed only when the info is not sizable.
	 */
	final boolean canExpand(boolean dir) {
		return !isVisible();
	}

	/**
	 * Checks if component's type allows given operation.
	 */
	private boolean isSupported(int operType) {
		final LayoutInfo info = LayoutManager.getInfo(layout, component);
		return info.supports(operType);
	}

	LayoutCell(LayoutManager layout, LayoutComponent component, int minSize, int prefSize, int maxSize) {
		this(layout, component, minSize, prefSize, maxSize, (byte)0);
	}
}
