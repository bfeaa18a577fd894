/*
 * A background thread that calls showInvite on its MainController when run.
 */
package unnamed;

final class FinishThread extends Thread {

	private MainController owner;

	FinishThread(MainController owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.showInvite();
	}
}
