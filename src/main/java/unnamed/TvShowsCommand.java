/*
 * A screen command fixed at id 404, ignoring the id argument; its action calls startDownload with
 * 3.
 */
package unnamed;

final class TvShowsCommand extends ScreenCommand {

	private MainController owner;

	TvShowsCommand(MainController owner, String label, int id) {
		super(label, 404);
		this.owner = owner;
	}

	public final void onAction(Event event) {
		MainController.startDownload(owner, 3);
	}
}
