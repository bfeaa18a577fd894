/*
 * For non-power users whose movie option is at index 0, starts a DelayedActivationThread, which
 * reads the screen field; otherwise it does nothing.
 */
package unnamed;

import com.cyravio.fileshare.FileShareMidlet2;

final class ShowDelayListener implements ActionListener {

	final SettingsScreen screen;
	ShowDelayListener(SettingsScreen screen)
	{
		this.screen = screen;
		
	}

	public final void onAction(Event event) {
		
		if(FileShareMidlet2.isPowerUser)
			return;
		if(SettingsScreen.getMovieOption(screen).getSelectedIndex() != 0)
			return;
		new DelayedActivationThread(this).start();
	}

}
