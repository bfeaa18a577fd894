/*
 * A screen command fixed at id 402, ignoring the id argument; its action calls startDownload with
 * 1.
 */
package unnamed;

final class MusicCommand extends ScreenCommand {

	private MainController owner;

	MusicCommand(MainController owner, String label, int id) {
		super(label, 402);
		this.owner = owner;
	}

	public final void onAction(Event event) {
		MainController.startDownload(owner, 1);
	}
}
