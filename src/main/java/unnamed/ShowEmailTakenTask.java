package unnamed;

/**
 * Tells the user the server refused the registration's e-mail address. The screen argument is
 * not kept.
 */
final class ShowEmailTakenTask implements Runnable {

	ShowEmailTakenTask(RegistrationScreen2 screen){
	}

	public final void run(){
		AlertDialog.show("Registration", "Email already exists.\nPlease use a different Email.", null, null, 4, null, 6000L, SlideTransition.createLinear(1, true, 1000));
	}
}
