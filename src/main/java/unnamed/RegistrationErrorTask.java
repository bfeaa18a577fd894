/*
 * Runnable that shows a fixed registration error alert with a sliding transition; neither
 * constructor keeps its screen argument.
 */
package unnamed;

final class RegistrationErrorTask implements Runnable {

	RegistrationErrorTask(SettingsScreen screen){
		
	}

	RegistrationErrorTask(RegistrationScreen2 screen){
	}
	
	public final void run(){
		String message = "An Error has occur during registration please try again later.";
		
				
		AlertDialog.show("Error", message, null, null, 4, null, 6000, SlideTransition.createLinear(1, true, 1000));
	}

}
