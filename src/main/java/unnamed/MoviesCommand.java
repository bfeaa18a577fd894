package unnamed;

final class MoviesCommand extends ScreenCommand {

	private MainController owner;

	MoviesCommand(MainController owner, String label, int id) {
		// The id argument is ignored; this item always uses id 403.
		super(label, 403);
		this.owner = owner;
	}

	public final void onAction(Event event) {
		MainController.startDownload(owner, 2);
	}
}
