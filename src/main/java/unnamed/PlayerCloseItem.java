/*
 * A menu item that, when the panel has a player, stops it and then closes it, ignoring failures of
 * either step. It then runs the delegate item's action. Any other exception, including one from
 * the delegate, goes to ErrorReporter.
 */
package unnamed;

final class PlayerCloseItem extends MenuItem {

	private ControlPanel owner;
	private final MenuItem delegate;

	PlayerCloseItem(ControlPanel owner, String label, MenuItem delegate) {
		super(label);
		this.owner = owner;
		this.delegate = delegate;
	}

	public final void perform(Event event) {
		try {
			if (ControlPanel.getPlayer(owner) != null) {
				try {
					ControlPanel.getPlayer(owner).stop();
				} catch (Exception exception) {
					// do nothing
				}
				try {
					ControlPanel.getPlayer(owner).close();
				} catch (Exception exception) {
					// do nothing
				}
			}
			delegate.perform(event);
		} catch (Exception exception) {
			ErrorReporter.report(exception);
		}
	}
}
