package unnamed;

/**
 * Item residing inside a menu.
 */
public class MenuItem implements Actionable {

	/**
	 * Item's label.
	 */
	private String label;

	/**
	 * Item's image label, may be null.
	 */
	private Image2 image;

	/**
	 * Item's user-defined id. May be 0.
	 */
	private int id;

	/**
	 * Creates item displaying a given label.
	 */
	public MenuItem(final String label) {
		this.label = label;
	}

	/**
	 * Creates item displaying a given label and image.
	 */
	public MenuItem(final String label, final Image2 image) {
		this.label = label;
		this.image = image;
	}

	/**
	 * Creates item identified by a given id and displaying a given label.
	 */
	public MenuItem(final String label, final int id) {
		this.label = label;
		this.id = id;
	}

	/**
	 * Returns user-defined item id. May be 0.
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Returns item's text label.
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Returns item's image label, may be null.
	 */
	public final Image2 getImage() {
		return image;
	}

	/**
	 * Returns label as item description.
	 */
	public String toString() {
		return label;
	}

	/**
	 * Checks if this item is equal to another one.
	 */
	public boolean equals(final Object obj) {

		// The classes must match exactly, so a subclass instance never equals a plain MenuItem,
		// even with the same label and id.
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}

		// Labels compare by value and may both be null; images compare by reference.
		if (((MenuItem)obj).label == null) {
			if (label != null || ((MenuItem)obj).image != image || ((MenuItem)obj).id != id) {
				return false;
			}
		} else if (!((MenuItem)obj).label.equals(label) || ((MenuItem)obj).image != image || ((MenuItem)obj).id != id) {
			return false;
		}

		return true;
	}

	/**
	 * Returns hashcode for this item.
	 * Based on class and id.
	 */
	public int hashCode() {
		// Consistent with equals, since equal items share class and id. Labels and images are left
		// out, so items that differ only in label share a hash.
		return getClass().hashCode() + id;
	}

	/**
	 * Items start active; setActive can only clear this flag.
	 */
	private boolean active = true;

	/**
	 * Performs this item's action.
	 * No-operation by default.
	 */
	public void perform(Event event) {
		// do nothing
	}

	/**
	 * Marks this item as inactive; the argument is ignored.
	 */
	final void setActive(boolean b) {
		this.active = false;
	}

	/**
	 * Checks if this item is still active.
	 */
	final boolean isActive() {
		return active;
	}
}
