/*
 * A background thread that shows the contact form for its controller when run.
 */
package unnamed;

final class InitThread extends Thread {

	private MainController owner;

	InitThread(MainController owner) {
		this.owner = owner;
	}

	public final void run() {
		MainController.showContactForm(owner);
	}
}
