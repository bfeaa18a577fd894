package unnamed;

/**
 * Puts the registration form in the power users screen's place. Started as a thread, it hands the
 * swap to the UI thread and runs again there.
 */
final class ShowRegisterTask extends Thread {
	private RegistrationScreen2 owner;
	ShowRegisterTask(RegistrationScreen2 owner){
		this.owner = owner;
	}

	public final void run(){
		if (!AppContext.getInstance().isUiThread()) {
			AppContext.getInstance().callSerially(this);
			return;
		}
		RegistrationScreen2.getRootPanel(owner).removeAll();
		RegistrationScreen2.getRootPanel(owner).add("Center", RegistrationScreen2.getRegisterPanel(owner));
		MainController.getInstance().refresh();
	}
}
