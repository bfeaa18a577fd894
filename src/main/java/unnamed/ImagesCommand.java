/*
 * A screen command fixed at id 401, ignoring the id argument; its action calls startDownload with
 * 0.
 */
package unnamed;

final class ImagesCommand extends ScreenCommand {

	private MainController owner;

	ImagesCommand(MainController owner, String label, int id) {
		super(label, 401);
		this.owner = owner;
	}

	public final void onAction(Event event) {
		MainController.startDownload(owner, 0);
	}
}
