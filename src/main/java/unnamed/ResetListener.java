package unnamed;

/**
 * Any action opens the power users screen. The screen argument is not kept.
 */
final class ResetListener implements ActionListener
{
	ResetListener(SettingsScreen screen)
	{
		
	}

	public final void onAction(Event event) {
		MainController.getInstance().showPowerUsers();
		
		
	}
	
}
