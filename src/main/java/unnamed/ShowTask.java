/*
 * Runnable that calls showInvite on the MainController it was given.
 */
package unnamed;

final class ShowTask implements Runnable {
	private MainController app;
	ShowTask(MainController app){
		this.app = app;
	}
	
	public final void run() {
		app.showInvite();
	}
}
