/*
 * Rectangle kept as a corner plus a Size, with containment and disjointness tests whose edges are
 * inclusive.
 */
package unnamed;

/**
 * POJO for retaining rectangle information such as x, y, width, and height.
 */
public final class Rect {
	private int x, y;
	private Size size;
	
	public Rect() {
		size = new Size();
	}

	/**
	 * Keeps the given Size object itself, so later changes to it show through this rect.
	 */
	public Rect(int x, int y, Size size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.size = new Size(width, height);
	}

	/**
	 * Goes through the width and height constructor, so the copy gets its own Size and does not
	 * share it with the source.
	 */
	public Rect(Rect copy) {
		this(copy.x, copy.y, copy.size.getWidth(), copy.size.getHeight());
	}

	public final Size getSize() {
		return size;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("x = ");
		buffer.append(x);
		buffer.append(" y = ");
		buffer.append(y);
		buffer.append(" size = ");
		buffer.append(size);

		return buffer.toString();
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final boolean contains(Rect other) {
		return this.contains(other.x, other.y, other.size.getWidth(), other.size.getHeight());
	}

	/**
	 * Shared edges count as inside: (0,0,10,10) contains (5,5,5,5), since 0+10 >= 5+5.
	 */
	public final boolean contains(int otherX, int otherY, int w, int h) {
		boolean topLeft;
		boolean bottomRight;

		topLeft = (x <= otherX && y <= otherY);

		bottomRight = topLeft && ((x + size.getWidth()) >= (otherX + w) && (y + size.getHeight()) >= (otherY + h));

		if (topLeft) {
			if (bottomRight) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The right and bottom edges are inclusive too: (10,10) lies inside (0,0,10,10).
	 */
	public final boolean containsPoint(int px, int py) {
		boolean topLeft;
		boolean bottomRight;

		topLeft = (x <= px && y <= py);

		bottomRight = topLeft && ((x + size.getWidth()) >= (px) && (y + size.getHeight()) >= (py));

		if (topLeft) {
			if (bottomRight) {
				return true;
			}
		}

		return false;
	}

	public final boolean isDisjointFrom(int otherX, int otherY, int otherWidth, int otherHeight) {
		int width;
		int height;

		width = size.getWidth();
		height = size.getHeight();

		return isDisjoint(x, y, width, height, otherX, otherY, otherWidth, otherHeight);
	}

	/**
	 * Checks each side in turn; touching edges count as disjoint.
	 */
	public static boolean isDisjoint(int thisX, int thisY, int thisWidth, int thisHeight, int otherX, int otherY, int otherWidth,
			int otherHeight) {
		boolean first;
		boolean second;
		boolean third;
		boolean fourth;
		int otherRight;
		int otherBottom;
		int right;
		int bottom;

		// Any non-positive width or height gives true before edges are compared: an empty rect
		// meets nothing.
		if (otherWidth <= 0 || otherHeight <= 0 || thisWidth <= 0 || thisHeight <= 0) {
			return true;
		}

		otherRight = otherWidth + otherX;
		otherBottom = otherHeight + otherY;

		right = thisWidth + thisX;
		bottom = thisHeight + thisY;

		// True when the other rect lies wholly to the left. With this x 10 and the other at x 0,
		// width 10, otherRight 10 <= 10 gives true.
		first = (otherRight >= otherX && otherRight <= thisX);
		second = (otherBottom >= otherY && otherBottom <= thisY);
		// The mirror tests: this rect lies wholly left of, or above, the other.
		third = (right >= thisX && right <= otherX);
		fourth = (bottom >= thisY && bottom <= otherY);

		if (first || second) {
			return true;
		} else if (third) {
			return true;
		} else if (fourth) {
			return true;
		} else {
			return false;
		}
	}

}
