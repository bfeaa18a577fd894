package unnamed;

/**
 * Any action opens the help screen. The screen argument is not kept.
 */
final class ResetListener implements ActionListener
{
	ResetListener(RegistrationScreen screen)
	{
		
	}

	public final void onAction(Event event) {
		MainController.getInstance().showHelp();
		
		
	}
	
}
