package unnamed;

final class ModeZeroMenuItem extends MenuItem {

	private MainController owner;

	ModeZeroMenuItem(MainController owner, String label, int id) {
		// The id argument is ignored; this item always uses id 401.
		super(label, 401);
		this.owner = owner;
	}

	public final void perform(Event event) {
		MainController.startDownload(owner, 0);
	}
}
