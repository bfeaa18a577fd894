/*
 * Thread started by ShowDelayListener: waits 300 ms, then shows the power users prompt and sets
 * the owner screen's movie option to index 1.
 */
package unnamed;

final class DelayedActivationThread extends Thread
{
	private ShowDelayListener owner;
	DelayedActivationThread(ShowDelayListener owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
		try {
			Thread.sleep(300);
		} catch (InterruptedException ex) {
		}
		MainController.getInstance().showPowerUsersPrompt();
		
		SettingsScreen.getMovieOption(owner.screen).setSelectedIndex(1, false);
	}
}
