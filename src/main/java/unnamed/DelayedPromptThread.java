/*
 * Like DelayedActivationThread, but holds the SettingsScreen directly and waits 500 ms; an
 * interrupt only shortens the wait.
 */
package unnamed;

final class DelayedPromptThread extends Thread
{
	private SettingsScreen owner;
	DelayedPromptThread(SettingsScreen owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
		try {
			Thread.sleep(500);
		} catch (InterruptedException ex) {
		}
		MainController.getInstance().showPowerUsersPrompt();
		SettingsScreen.getMovieOption(owner).setSelectedIndex(1, false);
	}
}
