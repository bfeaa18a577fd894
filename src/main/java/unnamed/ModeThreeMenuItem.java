package unnamed;

final class ModeThreeMenuItem extends MenuItem {

	private MainController owner;

	ModeThreeMenuItem(MainController owner, String label, int id) {
		// The id argument is ignored; this item always uses id 404.
		super(label, 404);
		this.owner = owner;
	}

	public final void perform(Event event) {
		MainController.startDownload(owner, 3);
	}
}
