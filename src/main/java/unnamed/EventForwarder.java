package unnamed;

final class EventForwarder implements ActionListener {
	private ErrorSource session;

	private final Button screen;

	EventForwarder(ErrorSource session, Button screen) {
		this.session = session;
		this.screen = screen;
	}

	/**
	 * Dismisses first, so the alert is gone before the session controller resumes.
	 */
	public final void onAction(Event event) {
		// close the alert that hosts the button, then let the session go on
		((Alert) screen.getParent().getTopLevel()).dismiss();
		
		ErrorSource session;
		(session = this.session).controller.resume();
	}

}
