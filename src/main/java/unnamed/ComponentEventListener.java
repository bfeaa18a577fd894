package unnamed;

/**
 * Notify clients that a component has either been visually displayed or
 * hidden.
 */
public interface ComponentEventListener
{
	/** Notification that the component has become visible in the current
	 * display.
	 * @param component The component becoming visible.
	 */
	void componentShown(final Component component);
	
	
	/** Notification that the component has become invisible in the current
	 * display.
	 * @param component The component becoming invisible.
	 */
	void componentHidden(final Component component);
}
