package unnamed;

/**
 * "Back to download status" on the registration status panel: shows Downloads Status. Started as
 * a thread, it hands the work to the UI thread and runs again there.
 */
final class ShowStatusTask extends Thread {
	ShowStatusTask(RegistrationScreen2 owner){
	}

	public final void run(){
		if (!AppContext.getInstance().isUiThread()) {
			AppContext.getInstance().callSerially(this);
			return;
		}
		MainController.getInstance().showDownloads();
	}
}
