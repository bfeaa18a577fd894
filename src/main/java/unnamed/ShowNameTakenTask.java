package unnamed;

/**
 * Tells the user the server refused the registration's user name. The screen argument is not
 * kept.
 */
final class ShowNameTakenTask implements Runnable {

	ShowNameTakenTask(RegistrationScreen2 screen){
	}

	public final void run(){
		AlertDialog.show("Registration", "User name already exists.\nPlease select a different user name.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
	}
}
