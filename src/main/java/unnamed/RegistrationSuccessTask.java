/*
 * Runnable that shows a fixed registration-saved alert with a sliding transition, ignoring its
 * screen argument.
 */
package unnamed;

final class RegistrationSuccessTask implements Runnable {

	RegistrationSuccessTask(SettingsScreen screen){
		
	}
	
	public final void run(){
		AlertDialog.show("Registration", "Registration saved.\nIn order to confirm your email address please check your email.", null, null, 4, null, 6000, SlideTransition.createLinear(1, true, 1000));
	}
}
