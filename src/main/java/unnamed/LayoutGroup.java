/*
 * Holds LayoutCell children and the links between them, and derives the group's minimum from those
 * links. link compares a cell against the children, newest first, and stores a Link for each pair
 * that LayoutManager.canLink accepts. computeGap then measures the free space of each link from
 * the cells' spans and sizes. The only constructor sets both fixed bounds to -2, so getPreferred
 * and getMaximum return minimum. clearChildren drops the children and links together.
 */
package unnamed;

import java.util.Vector;

/**
 * Layout group, holder of layout components.
 */
class LayoutGroup extends LayoutItem {

	/**
	 * Members of the group.
	 */
	Vector children;
	/**
	 * Child cell reference, cleared together with the children.
	 */
	LayoutCell lastChild;

	/**
	 * Dirty flag.
	 */
	private boolean dirty;

	private Vector links; // List<Link>

	int minimum;

	int maximum;

	private final int minFixed;

	private final int maxFixed;

	private int padding = 0;

	private LayoutManager host;

	private LayoutGroup(LayoutManager host, byte nodeType) {
		super(host);
		this.minFixed = -2;
		this.maxFixed = -2;
		this.padding = 0;
		this.host = host;

	}

	/**
	 * Stores children in a Vector
	 */
	public final void setChildren(Vector children) {
		this.children = LayoutManager.copyOf(children);
	}

	public final void markDirty(boolean b) {
		this.dirty = b;
	}

	public final boolean isDirty() {
		return dirty;
	}

	/**
	 * The current size is saved into maximum before the superclass reset so that computeGap can
	 * cap the gap by it; minimum is then zeroed.
	 */
	final void resetLayout() {

		maximum = getSize();
		super.resetLayout();
		minimum = 0;
	}

	public final void clearChildren() {
		minimum = 0;
		children = null;
		lastChild = null;
		links = null;
	}

	public final boolean isEnabled(final boolean endOnes) {
		return endOnes;
	}

	/**
	 * A trailing value of 1 checks axis 2 and any other value checks axis 1. children must be a
	 * non-null vector of LayoutCells, so call this after setChildren and not after clearChildren.
	 */
	public void link(final LayoutCell check, final int trailing) {

		final int axie = (trailing == 1 ? 2 : 1);
		final LayoutComponent comp = check.getComponent();

		final Vector origs = children;
		for (int i = origs.size() - 1; i >= 0; --i) {
			LayoutCell orig = (LayoutCell)origs.elementAt(i);
			if (LayoutManager.canLink(host, orig.getComponent(), comp, axie)) {

				final LayoutCell from = orig;
				final LayoutCell to = check;

				// add link
				if (links == null) {
					links = new Vector(1);
				}
				links.addElement(new Link(from, to));
			}
		}
	}

	final int getMinimum(int dir) {
		return minimum;
	}

	final int getPreferred(int dir) {
		return minFixed == -2 || minFixed == -1 ? minimum : Math.max(minimum, minFixed);
	}

	final int getMaximum(int dir) {

		final int out;
		if (maxFixed >= 0) {
			out = Math.max(super.getChildSize(dir), maxFixed);
		} else {
			out = minimum;
		}

		return out;
	}

	String describe() {
		return links == null ? "" : links.toString();
	}

	public String toString() {
		return String.valueOf(super.toString()) + describe();
	}

	/**
	 * The local maximum shadows the field, which still holds the size saved by resetLayout.
	 * Example: from at span 0 with size 10 and to at span 14 leaves 4 free; a wanted gap of 6
	 * raises minimum to 2 and the local maximum to 6. Overlapping cells count as gap 0.
	 */
	public void computeGap(final int dir) {

		minimum = Integer.MIN_VALUE;
		int maximum = Integer.MIN_VALUE;

		if (links != null) {

			final GapCalculator calculator = LayoutManager.getCalculator(host);
			final int ticks;
			if (dir == 1) {
				ticks = 3;
			} else {
				ticks = 5;
			}

			for (int i = links.size() - 1; i >= 0; i--) {

				final Link link = (Link)links.elementAt(i);
				final LayoutCell from = link.from;
				final LayoutCell to = link.to;

				// free space between the two linked cells
				final int pres = to.getSpan() - (from.getSpan() + from.getSize());
				final int gap;
				if (pres >= 0) {
					final int wanted = calculator.gap(from.getComponent(), to.getComponent(), 0, ticks);
					if (wanted > pres) {
						minimum = Math.max(minimum, wanted - pres);
					}
					gap = wanted;
				} else {
					gap = 0;
				}

				maximum = Math.max(maximum, gap);
			}
		}

		if (minimum == Integer.MIN_VALUE) {
			minimum = 0;
		}
		if (maximum == Integer.MIN_VALUE) {
			maximum = 0;
		}

		// The largest gap, capped by the saved size, is added to the shortfall; shortfall 2, gap 6
		// and saved size 4 give 6.
		if (this.maximum != Integer.MIN_VALUE) {
			minimum += Math.min(maximum, this.maximum);
		}
	}

	LayoutGroup(LayoutManager host, char c) {
		this(host, (byte)0);
	}

	LayoutGroup(LayoutManager host) {
		this(host, (byte)0);
	}
}
