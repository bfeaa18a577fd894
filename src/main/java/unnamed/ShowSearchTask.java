package unnamed;

/**
 * "Back to search" on the registration status panel: shows the search screen of the engine
 * picked last. Started as a thread, it hands the work to the UI thread and runs again there.
 */
final class ShowSearchTask extends Thread {
	ShowSearchTask(RegistrationScreen2 owner){
	}

	public final void run(){
		if (!AppContext.getInstance().isUiThread()) {
			AppContext.getInstance().callSerially(this);
			return;
		}
		MainController.getInstance().showSearchForm();
		MainController.getInstance().refresh();
	}
}
