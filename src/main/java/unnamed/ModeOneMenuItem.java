package unnamed;

final class ModeOneMenuItem extends MenuItem {

	private MainController owner;

	ModeOneMenuItem(MainController owner, String label, int id) {
		// The id argument is ignored; this item always uses id 402.
		super(label, 402);
		this.owner = owner;
	}

	public final void perform(Event event) {
		MainController.startDownload(owner, 1);
	}
}
